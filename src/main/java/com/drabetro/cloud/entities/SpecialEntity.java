/*
 * Extends NewsDetailEntity with a list of Section, each pairing a name with its own NewItem list.
 * A topic thereby keeps the detail and share fields and adds grouped news. Section is
 * Serializable, as NewsDetailEntity is.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 专题内容：标题、封面、摘要，以及按栏目分组的新闻
 */
public class SpecialEntity extends NewsDetailEntity {
    private List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * 专题的一个栏目：名称与其新闻
     */
    public static class Section implements Serializable {
        private String name;
        private List<NewItem> lists;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<NewItem> getLists() {
            return lists;
        }

        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }
    }
}
