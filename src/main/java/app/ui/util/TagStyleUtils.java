/*
 * Styles a news-item tag from a content type code: each code shows a text label, shows an audio
 * icon, or hides the tag. Labelled types share applyTagStyle, which colors the text and the
 * outline of the text's background drawable. color is either -1 for the app theme color or a color
 * resource id. setTag is the non-headline entry point.
 */
package app.ui.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

public class TagStyleUtils {
    public static void setTag(Context context, LinearLayout layout, TextView text, TextView iconText, int contenttype, int color) {
        setTagForType(context, layout, text, iconText, contenttype, color, false);
    }

    /**
     * The text's background must be a GradientDrawable or null, or the cast fails. The layout is
     * made visible and both texts are cleared before the switch, so a tag never keeps an earlier
     * item's label.
     */
    public static void setTagForType(Context context, LinearLayout layout, TextView text, TextView iconText, int contenttype, int color, boolean isHeadline) {
        layout.setVisibility(View.VISIBLE);
        iconText.setText("");
        text.setText("");
        // mutate gives this view its own drawable state, so alpha and stroke changes do not reach
        // other views sharing the same background.
        GradientDrawable g = text.getBackground() == null ? null : (GradientDrawable) text.getBackground().mutate();
        if (g != null) {
            // color is compared as a resource id: the color_ffffff resource keeps the outline
            // fully opaque, and anything else, including -1, sets alpha 115 of 255.
            g.setAlpha(color != R.color.color_ffffff ? 115 : 255);
        }
        switch (contenttype) {
            case 2:
                text.setText(R.string.gallery);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case 3:
                text.setText(R.string.link);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case 4:
                // Type 4 gets a label only on headlines; elsewhere the whole tag is hidden.
                if (isHeadline) {
                    text.setText(R.string.consult_mic_2);
                    applyTagStyle(context, iconText, text, g, color);
                } else {
                    layout.setVisibility(View.GONE);
                }
                break;
            // Audio types show an icon in iconText instead of a label; -1 falls back to the
            // color_59a5ff resource rather than the theme color used by labelled types.
            case 5:
                text.setVisibility(View.GONE);
                iconText.setVisibility(View.VISIBLE);
                if (color == -1) {
                    BgTool.setTextColorAndIcon(context, iconText, R.string.text_icon_audio_not_play, R.color.color_59a5ff, true);
                } else {
                    BgTool.setTextColorAndIcon(context, iconText, R.string.text_icon_audio_not_play, color, true);
                }
                break;
            case 8:
                text.setText(R.string.vote);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case 10:
                text.setText(R.string.special);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case 11:
                text.setText(R.string.live);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case 12:
                text.setText(R.string.activity);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case 13:
                text.setText(R.string.survey);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case 308:

                text.setText(R.string.platform_account);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case -2:
                text.setText(R.string.ad);
                applyTagStyle(context, iconText, text, g, color);
                break;
            case -9:
                text.setText(R.string.stick);
                applyTagStyle(context, iconText, text, g, color);
                break;
            // Same handling as type 5, but with the playing icon instead of the not-playing one.
            case -10:
                text.setVisibility(View.GONE);
                iconText.setVisibility(View.VISIBLE);
                if (color == -1) {
                    BgTool.setTextColorAndIcon(context, iconText, R.string.text_icon_audio_playing, R.color.color_59a5ff, true);
                } else {
                    BgTool.setTextColorAndIcon(context, iconText, R.string.text_icon_audio_playing, color, true);
                }
                break;
            // Unknown codes hide the label, the icon and the layout alike.
            default:
                iconText.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the label and hides the icon, then colors the text and, when present, the background
     * outline, using one stroke width from the DIMEN_D5P dimension. For example, color -1 takes
     * the theme color for both, while a resource id such as R.color.color_ffffff is resolved
     * through the resources for both.
     */
    public static void applyTagStyle(Context context, TextView iconText, TextView text, GradientDrawable g, int color) {
        iconText.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        if (color == -1) {
            text.setTextColor(ActivityUtils.getThemeColor(context));
            if (g != null) {
                int themeColor = ActivityUtils.getThemeColor(context);
                g.setStroke(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P), themeColor);
            }
        } else {
            text.setTextColor(context.getResources().getColor(color));
            if (g != null) {
                g.setStroke(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P), context.getResources().getColor(color));
            }
        }
    }

    /**
     * Unlike color above, fillColor here is a resolved color int, not a resource id.
     */
    public static void setFillColor(GradientDrawable g, int fillColor) {
        g.setColor(fillColor);
    }

    public static void setStroke(GradientDrawable g, int width, int strokeColor) {
        g.setStroke(width, strokeColor);
    }
}
