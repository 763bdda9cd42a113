/*
 * Wraps a list of Program entries. The list keeps the order it was set in, and nothing here sorts
 * it.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 一个频道一天的节目单，按播出时间排列
 */
public class TvBroadcastProgramEntity {
    private List<Program> lists;

    public List<Program> getLists() {
        return lists;
    }

    public void setLists(List<Program> lists) {
        this.lists = lists;
    }

    /**
     * 一档节目：开播时间与名称
     */
    public static class Program {
        /**
         * start is a String, not a time value, so comparing or sorting by it needs parsing first.
         */
        private String start;
        private String title;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
