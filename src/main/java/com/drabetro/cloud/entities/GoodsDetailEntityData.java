/*
 * Holds the member's credit balance as a string rather than a number.
 */
package com.drabetro.cloud.entities;

/**
 * 会员积分（CMS member/credits）
 */
public class GoodsDetailEntityData {
    private String credits;

    public String getCredits() { return credits; }
    public void setCredits(String credits) { this.credits = credits; }
}
