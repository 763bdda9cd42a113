package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 占位：给网页的图片结果，由上传一期（J7-J9）写全
 */
public class JsSdkPictureEntity {
    public void setStatus(String status) {
    }

    public void setImgs(List<Imgs> imgs) {
    }

    public static class Imgs {
        public void setCreateAt(long createAt) {
        }

        public void setSize(double size) {
        }

        public void setUrl(String url) {
        }

        public void setLocation(JsSdkLocationEntity.JSLocation location) {
        }
    }
}
