/*
 * Holds a local path and a type string. Both are set only by the constructor, since the class has
 * getters but no setters.
 */
package com.drabetro.cloud.entities;

/**
 * 要上传的文件：本地路径、类型（image、audio、video）与在本次上传中的序号
 */
public class UploadFileEntity {
    private String path;
    private String type;

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
