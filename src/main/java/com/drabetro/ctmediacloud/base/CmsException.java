package com.drabetro.ctmediacloud.base;

/**
 * CMS请求失败：服务器返回的错误码与信息，或网络错误（code 为 0）
 */
public class CmsException extends Exception {
    private final int code;

    public CmsException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
