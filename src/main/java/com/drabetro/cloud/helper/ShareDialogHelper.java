/*
 * Shows a titled list dialog of share platforms. When a row is picked, the given news detail is
 * shared through ShareHelper, using the type code at the same index. The dismiss listener, if
 * there is one, fires however the dialog closes.
 */
package com.drabetro.cloud.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.jssdk.ShareHelper;
import com.wondertek.cj_yun.R;

/**
 * 分享面板：列出分享平台，选中的平台交给 ShareHelper 分享
 */
public class ShareDialogHelper {
    /** 面板各项（R.array.share_platforms）的分享类型：微信好友、微信朋友圈、QQ空间、新浪微博、QQ */
    private static final int[] SHARE_TYPES = {22, 23, 6, 1, 24};

    /**
     * @param dismissListener 面板关闭时回调，可为 null
     */
    public static void showShareDialog(final Context context, final NewsDetailEntity entity,
                                       DialogInterface.OnDismissListener dismissListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.share_dialog_title)
                .setItems(R.array.share_platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into R.array.share_platforms.
                        // SHARE_TYPES must keep the same length and order as that array; otherwise
                        // a row shares the wrong type or indexes past the end.
                        new ShareHelper(context).shareByType(SHARE_TYPES[which], entity.getShare_url(),
                                entity.getShare_image(), entity.getTitle(), entity.getSummary(),
                                entity.getContentid(), entity.appId);
                    }
                })
                .setOnDismissListener(dismissListener)
                .show();
    }
}
