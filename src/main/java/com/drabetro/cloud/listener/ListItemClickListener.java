/*
 * A single-method callback that receives the clicked item's index.
 */
package com.drabetro.cloud.listener;

/**
 * 列表条目（轮播图、服务）点击
 */
public interface ListItemClickListener {
    void onListItemClick(int index);
}
