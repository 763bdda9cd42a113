/*
 * Holds one page event built by JsBridge (appId, msgType, content, optional title) and posted to
 * EventBus; receivers can read only msgType and content, as appId and title have no getters.
 */
package com.jaltafen.mylibrary;

public class EventMessage {

    private int  appId;
    private int  msgType;
    private String content;
    private String title;
    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
