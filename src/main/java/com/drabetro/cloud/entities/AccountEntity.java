/*
 * Plain data holder for a signed-in member's profile: identity, contact details, birthday, region,
 * verification state and a nested signature record. Each field is reached only through its getter
 * and setter, with no validation, so any field may be null or 0 when the source left it out.
 */
package com.drabetro.cloud.entities;

/**
 * 登录会员的资料（CMS member/login 的 data，由 AccountUtils 保存）
 */
public class AccountEntity {
    private String memberid;
    private String nickname;
    private String thumb;
    private String truename;
    private String email;
    private String mobile;
    private String gender;
    /**
     * Free-form address text, kept separate from the province, city and area fields below.
     */
    private String address;
    /**
     * The birthday is stored as three separate strings rather than one date, so nothing here
     * checks that they form a valid date.
     */
    private String year;
    private String month;
    private String day;
    /**
     * Region in three levels, from province down to area.
     */
    private String province;
    private String city;
    private String area;
    /** 实名认证状态，1 为已认证 */
    private int cert_state;
    /** 给网页的签名信息 */
    private EncodeInfo encodeInfo;

    public String getMemberid() { return memberid; }
    public void setMemberid(String memberid) { this.memberid = memberid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getTruename() { return truename; }
    public void setTruename(String truename) { this.truename = truename; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    /**
     * Any value other than 1 counts as not verified, and an unset field reads 0.
     */
    public int getCert_state() { return cert_state; }
    public void setCert_state(int cert_state) { this.cert_state = cert_state; }
    /**
     * Returns the stored object itself, so a caller that changes it changes this account's
     * signature record.
     */
    public EncodeInfo getEncodeInfo() { return encodeInfo; }
    public void setEncodeInfo(EncodeInfo encodeInfo) { this.encodeInfo = encodeInfo; }

    /** 签名信息：时间戳、随机串与签名 */
    public static class EncodeInfo {
        /**
         * The nested class is static, so it can be created without an outer AccountEntity. All
         * three values are strings, including the timestamp.
         */
        private String timestamp;
        private String nonce;
        private String sign;

        public String getTimestamp() { return timestamp; }
        public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
        public String getNonce() { return nonce; }
        public void setNonce(String nonce) { this.nonce = nonce; }
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
    }
}
