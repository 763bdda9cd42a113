/*
 * Starts the account's Q&A screen from a list item.
 */
package app.cloud.platform.consult.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;

/**
 * 打开问政：所问问政号的问答页（POADetailActivity，accountid），会员自己的问题在那里显示回复
 */
public class PoaConsultNavigator {

    public static void openDetail(Context context, POAItemEntity item, View clicked) {
        // Only the item's account id travels, under the extra key accountid, so nothing else of
        // the item reaches the target screen.
        context.startActivity(new Intent(context, POADetailActivity.class).putExtra("accountid", item.getAccountid()));
    }
}
