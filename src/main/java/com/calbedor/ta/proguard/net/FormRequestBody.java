/*
 * Serializes a form body as name=value pairs joined by ampersands, taking them from two parallel
 * lists that RequestBody.Builder fills and hands over.
 */
package com.calbedor.ta.proguard.net;

import java.util.List;

/**
 * 封装kev-value表单
 */
public class FormRequestBody extends RequestBody {
    private List<String> names;
    private List<String> values;

    public FormRequestBody() {
        super("application/x-www-form-urlencoded");
    }

    @Override
    public String content() {
        // Walks names by index and reads values at the same index, so both lists must have equal
        // length; names [a, b] with values [1, 2] give "a=1&b=2", and empty lists give "".
        StringBuffer buffer = new StringBuffer();
        final int count = names.size();
        for(int i = 0; i < count; i++){
            buffer.append(names.get(i)).append("=").append(values.get(i));
            if(i < count - 1){
                buffer.append("&");
            }
        }
        return buffer.toString();
    }

    void setNames(List<String> names) {
        this.names = names;
    }

    void setValues(List<String> values) {
        this.values = values;
    }
}
