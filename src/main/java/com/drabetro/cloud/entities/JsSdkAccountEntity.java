/*
 * Account payload for a web page: a boolean state and one JSAccount record, both behind plain
 * accessors.
 */
package com.drabetro.cloud.entities;

/**
 * 给网页的账户信息：是否登录与会员资料（或签名信息）
 */
public class JsSdkAccountEntity {
    private boolean state;
    private JSAccount data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public JSAccount getData() { return data; }
    public void setData(JSAccount data) { this.data = data; }

    /**
     * 会员资料（userGetInfo、userLogin）或签名信息（userGetEncryptInfo）
     */
    public static class JSAccount {
        /**
         * The nested class is static, so it can be built without an outer instance. It holds both
         * profile fields and signature fields in one shape, so the fields a call leaves unfilled
         * stay null.
         */
        private String avatar;
        /**
         * id and userid are separate strings, and nothing here relates them.
         */
        private String id;
        private String nickname;
        private String userid;
        /**
         * All signature values are strings, including the timestamp.
         */
        private String timestamp;
        private String nonce;
        private String signature;

        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getUserid() { return userid; }
        public void setUserid(String userid) { this.userid = userid; }
        public String getTimestamp() { return timestamp; }
        public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
        public String getNonce() { return nonce; }
        public void setNonce(String nonce) { this.nonce = nonce; }
        public String getSignature() { return signature; }
        public void setSignature(String signature) { this.signature = signature; }
    }
}
