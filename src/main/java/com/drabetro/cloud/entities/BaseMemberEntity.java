package com.drabetro.cloud.entities;

/**
 * 会员操作的结果（如退出登录），不读其中内容
 */
public class BaseMemberEntity {
}
