package com.drabetro.cloud.entities;

/**
 * 个性化首页的一项服务
 */
public class IndividuationService extends ServiceListEntity {
}
