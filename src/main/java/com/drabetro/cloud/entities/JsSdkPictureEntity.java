/*
 * Picture-selection result for a web page: a status string and a list of Imgs, each holding its
 * time, size, address and location.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 给网页的图片结果（photoSelect）：状态（complete、failed）与上传的图片
 */
public class JsSdkPictureEntity {
    private String status;
    private List<Imgs> imgs;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public List<Imgs> getImgs() { return imgs; }
    public void setImgs(List<Imgs> imgs) { this.imgs = imgs; }

    /**
     * 一张图片：上传时间、大小（KB）、地址与拍摄位置
     */
    public static class Imgs {
        /**
         * Each image is a static nested record, so it can be created without an outer
         * JsSdkPictureEntity.
         */
        private long createAt;
        /**
         * This is a double, so a size can carry fractions of a kilobyte.
         */
        private double size;
        private String url;
        /**
         * Reuses the location type nested in JsSdkLocationEntity and may be null when no position
         * is set.
         */
        private JsSdkLocationEntity.JSLocation location;

        public long getCreateAt() { return createAt; }
        public void setCreateAt(long createAt) { this.createAt = createAt; }
        public double getSize() { return size; }
        public void setSize(double size) { this.size = size; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public JsSdkLocationEntity.JSLocation getLocation() { return location; }
        public void setLocation(JsSdkLocationEntity.JSLocation location) { this.location = location; }
    }
}
