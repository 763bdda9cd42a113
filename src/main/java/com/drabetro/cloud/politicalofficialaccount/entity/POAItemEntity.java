/*
 * Plain data holder for one question entry: ids for the entry, the account and the member, then
 * the question text, the reply text and a boolean flag kept apart from the reply.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * 一条问政：会员（memberId）向问政号（accountid）提的问题（content）与回复（answer，hasAnswer 为是否显示）
 */
public class POAItemEntity {
    private int faqid;
    private int accountid;
    private int memberId;
    private String content;
    private String answer;
    /**
     * Stored on its own: no setter derives it from answer or answer from it, so whoever fills this
     * object must set both to keep them consistent.
     */
    private boolean hasAnswer;

    public int getFaqid() {
        return faqid;
    }

    public void setFaqid(int faqid) {
        this.faqid = faqid;
    }

    public int getAccountid() {
        return accountid;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }
}
