/*
 * The composite result for the platform home page: a nested PlatformList page of feed items, the
 * ask-bar page of questions and the list of recommended accounts. Each part is a separate object
 * and stays null until it is set, so readers need null checks on each one.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.List;

/**
 * 公众号首页：一页信息流、问吧的最新问答、推荐的公众号
 */
public class PlatformEntity {
    private PlatformList list;
    private PlatformAskBarEntity faq;
    private List<PlatformDetailEntity> recommend;

    public PlatformList getList() {
        return list;
    }

    public void setList(PlatformList list) {
        this.list = list;
    }

    public PlatformAskBarEntity getFaq() {
        return faq;
    }

    public void setFaq(PlatformAskBarEntity faq) {
        this.faq = faq;
    }

    public List<PlatformDetailEntity> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<PlatformDetailEntity> recommend) {
        this.recommend = recommend;
    }

    /**
     * 一页信息流
     */
    public static class PlatformList {
        /**
         * PlatformList has the same paging shape as PlatformAskBarEntity, a nextpage flag and a
         * data list, but it holds PlatformItem entries.
         */
        private boolean nextpage;
        private List<PlatformItem> data;

        public boolean isNextpage() {
            return nextpage;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }

        public List<PlatformItem> getData() {
            return data;
        }

        public void setData(List<PlatformItem> data) {
            this.data = data;
        }
    }
}
