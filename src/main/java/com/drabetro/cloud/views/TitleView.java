/*
 * Title bar inflated into itself from title_view_layout: a left button that finishes the hosting
 * Activity, and a middle text set from a resource id or a string. findActivity walks the chain of
 * ContextWrapper base contexts to locate that Activity.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 标题栏：左侧返回（关闭所在的 Activity），中间标题
 */
public class TitleView extends RelativeLayout {
    private final TextView titleText;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view_layout, this, true);
        titleText = (TextView) findViewById(R.id.title_middle);
        findViewById(R.id.title_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context can be a wrapper, such as a ContextThemeWrapper, around the
                // Activity, so a direct cast could fail. When no Activity is found, the click does
                // nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.title_view_height));
        // A background set in XML is kept; the default colour is applied only when none was given.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_view_bg);
        }
    }

    public void setTitle(int stringRes) {
        titleText.setText(stringRes);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    private static Activity findActivity(Context context) {
        // The loop stops at the first non-wrapper context. An application-level context therefore
        // ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
