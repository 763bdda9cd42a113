/*
 * Checked exception that carries an integer code and optional info alongside the message. The
 * two-argument constructor leaves info null.
 */
package com.drabetro.ctmediacloud.base;

/**
 * CMS请求失败：服务器返回的错误码与信息，或网络错误（code 为 0）
 */
public class CmsException extends Exception {
    private final int code;
    /** 服务器随错误给出的详情（JSON），如评论中的敏感词 */
    private final String info;

    public CmsException(int code, String message) {
        this(code, message, null);
    }

    public CmsException(int code, String message, String info) {
        super(message);
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    /** 失败的原因（本异常） */
    public Throwable getThrowable() {
        return this;
    }
}
