package com.drabetro.cloud.base;

import android.os.Environment;

/**
 * 应用常量
 */
public class AppConfig {
    /** 访问统计的类型：列表点击、分享、评论、详情浏览 */
    public static final String[] TJs = {"list", "share", "comment", "detail"};
    /** 拍照、裁剪与待上传图片的目录（以分隔符结尾） */
    public static String IMAGE_FLODER_PATH = Environment.getExternalStorageDirectory().getPath() + "/cj_yun/images/";
}
