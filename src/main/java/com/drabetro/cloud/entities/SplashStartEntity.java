/*
 * Holds the start-up configuration: an About block of four strings, a list of start-up ads and a
 * menu background image address. Every value is stored as given, with no defaults filled in, so
 * any absent part stays null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 启动配置
 */
public class SplashStartEntity implements Serializable {
    /** 关于：协议、隐私、注销须知 */
    public static class About implements Serializable {
        private String destroy_notice;
        private String agreement;
        private String privacy_policy;
        /**
         * agreement_version is a String, not a number, so comparing versions must be done on the
         * text or after parsing.
         */
        private String agreement_version;

        public String getDestroy_notice() {
            return destroy_notice;
        }

        public void setDestroy_notice(String destroy_notice) {
            this.destroy_notice = destroy_notice;
        }

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getAgreement_version() {
            return agreement_version;
        }

        public void setAgreement_version(String agreement_version) {
            this.agreement_version = agreement_version;
        }
    }

    /**
     * About is a static nested class, so it can be built and serialized without an enclosing
     * SplashStartEntity.
     */
    private About about;
    /** 启动页广告 */
    private List<SplashAdEntity> ads;
    /** 侧滑菜单的背景图 */
    private String menu_bg;

    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }

    public List<SplashAdEntity> getAds() {
        return ads;
    }

    public void setAds(List<SplashAdEntity> ads) {
        this.ads = ads;
    }

    public String getMenu_bg() {
        return menu_bg;
    }

    public void setMenu_bg(String menu_bg) {
        this.menu_bg = menu_bg;
    }
}
