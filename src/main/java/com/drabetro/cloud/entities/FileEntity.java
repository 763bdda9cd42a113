/*
 * Plain bean for one uploaded file. It pairs the local path with the URL and vid that are set
 * after upload, and also carries file_identifier. Every field is null until its setter is called.
 */
package com.drabetro.cloud.entities;

/**
 * 上传的文件：本地路径与上传后的地址
 */
public class FileEntity {
    private String path;
    private String url;
    /** 服务端的文件 id */
    private String vid;
    /** 文件标识：上传的本地文件 */
    private String file_identifier;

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

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getFile_identifier() {
        return file_identifier;
    }

    public void setFile_identifier(String file_identifier) {
        this.file_identifier = file_identifier;
    }
}
