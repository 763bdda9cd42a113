/*
 * Reuses WeChatListAdapter unchanged for the matrix Weibo list, so each row shows getTitle on the
 * first line and getName on the second.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.RalroFenEntity;

import java.util.List;

/**
 * 矩阵的微博列表：微博内容与微博账号名，行与微信文章列表相同
 */
public class WeiBoListAdapter extends WeChatListAdapter {

    public WeiBoListAdapter(Context context, List<RalroFenEntity.MetaData> list) {
        super(context, list);
    }
}
