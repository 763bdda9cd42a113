package com.drabetro.cloud.entities;

/**
 * JS-SDK 选取结果事件（EventBus）：what 202 图片路径、203 录音路径、204 视频，交给 JsSdk 上传
 */
public class EBJssdkEntity {
    public int what;
    public Object result;
    /** 录音时长（秒，what 203） */
    public int arg1;

    /**
     * arg1 stays 0 unless the sender sets it after construction.
     */
    public EBJssdkEntity(int what, Object result) {
        this.what = what;
        this.result = result;
    }
}
