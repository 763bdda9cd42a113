/*
 * Opens the screen for a service entry. openService chooses by app_type: the two mini-program
 * types go to MiniProgram, trs_content_list and h5 start NativeListAty and LinkActivity, and any
 * other type uses the numeric service code in from. openServiceByType maps local codes to fixed
 * activities and sends unknown codes and remote entries to NewServiceActivity. Activity starts in
 * openLiveMenu and openServiceByType are followed by setActivityAnimation with 0.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LiveActivity;
import com.drabetro.cloud.activities.NativeListAty;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.invite.InviteActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;

public class ServiceNavigator {

    public static void openLiveMenu(Context context,int menuId) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("menu_id",menuId);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    public static void openService(Context context, ServiceListEntity entity) {
        if("wechat_mini".equals(entity.getApp_type())) {
            //打开微信小程序
            MiniProgram.INSTANCE.openMiniProgram(context,
                    entity.getOriginid(),entity.getRedirect_url());
        }else if("ali_mini".equals(entity.getApp_type())) {
            //打开支付宝小程序
            MiniProgram.INSTANCE.openAlipay(context,entity.getRedirect_url());
        }else if("trs_content_list".equals(entity.getApp_type())) {
            Intent intent = new Intent(context, NativeListAty.class);
            intent.putExtra("title", entity.getName());
            // trs_url, list_type -1 and list_show_type are added only when the TRS URL is
            // non-null; otherwise the list opens with just a title.
            if(entity.getTrs().getUrl() != null) {
                intent.putExtra("trs_url", entity.getTrs().getUrl());
                intent.putExtra("list_type", -1);
                intent.putExtra("list_show_type", entity.getTrs().getType());
            }
            context.startActivity(intent);
        }else if("h5".equals(entity.getApp_type())) {
            Intent intent = new Intent(context, LinkActivity.class);
            // For h5 entries, from holds the page URL. Sharing is always enabled, and the share
            // URL is passed under both the newspapers key and the share_url key.
            intent.putExtra("url", entity.getFrom());
            intent.putExtra("title", entity.getName());
            intent.putExtra("isShareVisi", true);
            intent.putExtra("share_type", entity.getShare_type());
            intent.putExtra("newspapers", entity.getShare_url());
            intent.putExtra("share_url", entity.getShare_url());
            context.startActivity(intent);
        }else {
            // Only local entries parse from as an int and remote ones use 0, so code 11 can only
            // come from a local entry. A non-numeric from throws NumberFormatException here,
            // because this parse is outside the try in openServiceByType.
            int service_type = entity.isLocal() ? Integer.valueOf(entity.getFrom()) : 0;
            if (service_type == 11) {
                // Reads the saved menu_id preference, defaulting to 0 when none is stored.
                int menuId = XmlUtils.getInstance(context).getKeyIntValue("menu_id",0);
                openLiveMenu(context,menuId);
            }else {
                openServiceByType(context,entity.getName(),entity.getFrom(),entity.isLocal(),"");
            }
        }
    }

    /**
     * Local entries parse from as a service code and choose the activity by it. Any exception,
     * including NumberFormatException for a non-numeric code, is caught and printed, and then no
     * animation is applied.
     */
    public static void openServiceByType(Context context,String name,String from,boolean local,String pageSource){
        try {
            if (local) {
                int serviceType = Integer.valueOf(from);
                switch (serviceType) {
                    // Only this code passes itself on to the activity, as the list_type extra.
                    case 10132001: {
                        Intent intent = new Intent(context, NativeListAty.class);
                        intent.putExtra("title",name);
                        intent.putExtra("list_type", serviceType);
                        context.startActivity(intent);
                        break;
                    }
                    // Codes 2001 and 2002 open the same activity and differ only in the type
                    // extra, 1 versus 0.
                    case 2001: {
                        Intent intent = new Intent(context, TvBroadcastActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("newType", true);
                        context.startActivity(intent);
                        break;
                    }
                    case 2002: {
                        Intent intent = new Intent(context, TvBroadcastActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("newType", true);
                        context.startActivity(intent);
                        break;
                    }
                    case 10010: {
                        Intent intent = new Intent(context, IntegarlMallActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("pageSource", pageSource);
                        context.startActivity(intent);
                        break;
                    }
                    case 10016: {
                        Intent intent = new Intent(context, InviteActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("pageSource", pageSource);
                        context.startActivity(intent);
                        break;
                    }
                    default: {
                        Intent intent = new Intent(context, NewServiceActivity.class);
                        // This branch runs only when local is true, so the ternary always picks
                        // the from key.
                        intent.putExtra(!local ? "url" : "from", from);
                        intent.putExtra("name", name);
                        intent.putExtra("local", true);
                        intent.putExtra("pageSource", pageSource);
                        context.startActivity(intent);
                        break;
                    }
                }
            } else {
                Intent intent = new Intent(context, NewServiceActivity.class);
                // Here local is false, so the ternary always picks the url key.
                intent.putExtra(!local ? "url" : "from", from);
                intent.putExtra("name", name);
                intent.putExtra("local", false);
                intent.putExtra("pageSource", pageSource);
                context.startActivity(intent);
            }
            AnimationUtil.setActivityAnimation(context, 0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
