/*
 * Holds the user agreement text, the privacy policy text and the agreement version, each with a
 * plain getter and setter.
 */
package com.drabetro.cloud.entities;

/**
 * 用户协议与隐私政策（CMS app/agreement）
 */
public class AgreementEntity {
    private String agreement;
    private String privacy;
    /**
     * The version is a string rather than a number, so any comparison of versions is left to the
     * caller.
     */
    private String agreement_version;

    public String getAgreement() { return agreement; }
    public void setAgreement(String agreement) { this.agreement = agreement; }
    public String getPrivacy() { return privacy; }
    public void setPrivacy(String privacy) { this.privacy = privacy; }
    public String getAgreement_version() { return agreement_version; }
    public void setAgreement_version(String agreement_version) { this.agreement_version = agreement_version; }
}
