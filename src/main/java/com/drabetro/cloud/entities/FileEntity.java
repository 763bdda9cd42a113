package com.drabetro.cloud.entities;

/**
 * 上传的文件：本地路径与上传后的地址
 */
public class FileEntity {
    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 占位：由上传一期（J7-J9）写全 */
    public String getFile_identifier() {
        return null;
    }

    /** 占位：由上传一期（J7-J9）写全 */
    public String getVid() {
        return null;
    }
}
