/*
 * An enum of login origins; each constant carries no data beyond its name.
 */
package com.drabetro.cloud.listener;

/**
 * 登录的来由：登录后回到哪里
 */
public enum LoginType {
    LOGIN, PLATFORMHOMEMYQA, MYCOMMENT, POA_MY_CONSULT, FEEDBACK, CONTRIBUTE, JSSDK, JSSDK_RELOGIN
}
