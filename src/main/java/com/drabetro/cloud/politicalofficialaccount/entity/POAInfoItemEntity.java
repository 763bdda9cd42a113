package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

/**
 * 问政号资讯：一条稿件，像新闻一样显示与打开
 */
public class POAInfoItemEntity extends NewItem {
}
