/*
 * A data holder for one page of question-and-answer entries, plus a flag telling whether another
 * page follows. The entry list stays null until it is set.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.ArrayList;

/**
 * 公众号问答的一页
 */
public class PlatformAskBarEntity {
    private boolean nextpage;
    private ArrayList<PlatformQAEntity> data;

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public ArrayList<PlatformQAEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlatformQAEntity> data) {
        this.data = data;
    }
}
