/*
 * Holds one start-up ad. is_video is an int rather than a boolean, and image and video are kept
 * side by side, each as a plain String.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class SplashAdEntity implements Serializable {
    private String image;
    private int is_video;
    private String video;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
