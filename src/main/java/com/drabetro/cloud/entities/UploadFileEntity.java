package com.drabetro.cloud.entities;

/**
 * 占位：要上传的文件，由上传一期（J7-J9）写全
 */
public class UploadFileEntity {
    public UploadFileEntity(String path, String type, int index) {
    }
}
