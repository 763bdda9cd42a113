/*
 * A plain holder for one question, its answer text and a hasAnswer flag. The flag is stored apart
 * from the answer, so this class does not keep the two consistent.
 */
package com.drabetro.cloud.officialaccount.entity;

/**
 * 一条问答：提问与公众号的回答
 */
public class PlatformQAEntity {
    private String question;
    private String answer;
    private boolean hasAnswer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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
