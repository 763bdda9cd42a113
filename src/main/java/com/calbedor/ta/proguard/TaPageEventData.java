/*
 * Record map for page events, filled by setters that write fixed keys; putExtras copies caller
 * data and ignores null.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.util.Utils;

import java.util.Map;

public class TaPageEventData extends BaseSafeMap {

    void putExtras(Map<String, Object> extras) {
        if (extras==null){
            return;
        }
        this.putAll(extras);
    }

    void setSeNo(int value){
        this.put("se_no",value);
    }

    public void code(String value){
        this.put("se_code",value);
    }

    void setPageType(String value){
        this.put("se_pt",value);
    }

    void setPageView(String value){
        this.put("pv",value);
    }

    void setRefer(String value){
        this.put("refer",value);
    }

    void setVisitTime(long value){
        // The same base36 visit time string is stored under both vt and se_vt.
        String base36 = Utils.toBase36(value);
        this.put("vt",base36);
        this.put("se_vt",base36);
    }

}
