/*
 * Generic wrapper that pairs a method name with a result of any type T, such as the account, audio
 * or picture payloads.
 */
package com.drabetro.cloud.entities;

/**
 * 回给网页 mediaCloudCallback 的结果：调用的方法与数据
 */
public class JsSdkEntity<T> {
    private String method;
    private T data;

    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
