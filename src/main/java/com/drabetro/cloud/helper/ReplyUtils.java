/*
 * Turns reply errors into user feedback and checks media lists for a file. For a CmsException,
 * showError parses the error info with formatSensitiveWords and shows the result with
 * showSensitiveWordsDialog. If either step throws, it shows a toast instead. containsPath and
 * containsFile are separate lookups over FileEntity lists.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.ReplySensitiveInfo;
import com.drabetro.ctmediacloud.base.CmsException;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public class ReplyUtils {
    /**
     * Throws on null or empty words so that showError drops to its toast fallback; otherwise the
     * words fill the placeholder of the notice string.
     */
    public static void showSensitiveWordsDialog(Context context, String words) throws Exception{
        if (TextUtils.isEmpty(words)) {
            throw new Exception();
        }
        new AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(String.format(context.getResources().getString(R.string.commit_reply_success_but_sensitive_words_notice),
                        words))
                .setPositiveButton(context.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Parses the JSON into ReplySensitiveInfo and joins its info list, each word in double quotes
     * and separated by 、. Returns null when the bean or its list is null or the list is empty.
     */
    public static String formatSensitiveWords(String sensitive_words) throws Exception {
        ReplySensitiveInfo info = FastJsonTools.createJsonBean(sensitive_words,ReplySensitiveInfo.class);
        if (info == null || info.getInfo() == null || info.getInfo().size() <= 0) {
            return null;
        }
        // The first entry is quoted without an emptiness check, so ["","b"] yields ""、"b", while
        // ["a","","b"] yields "a"、"b".
        String words = "\"" + info.getInfo().get(0) + "\"";
        for (int i = 1; i < info.getInfo().size(); i++) {
            if(!TextUtils.isEmpty(info.getInfo().get(i))) {
                words = words + "、\"" + info.getInfo().get(i) + "\"";
            }
        }
        return words;
    }

    public static boolean containsPath(List<FileEntity> medias, String path) {
        return containsFile(medias,path,false);
    }

    /**
     * Matches against each entry's URL when isUrl is true, else against its local path, by exact
     * string equality; entries with an empty value never match.
     */
    public static boolean containsFile(List<FileEntity> medias, String path, boolean isUrl) {
        // An empty or null path counts as contained, so this returns true even for a null or empty
        // list.
        if(TextUtils.isEmpty(path)) {
            return true;
        }
        if (medias == null || medias.size() == 0) {
            return false;
        }
        for (int i = 0; i < medias.size(); i++) {
            String url = isUrl ? medias.get(i).getUrl() : medias.get(i).getPath();
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path) && url.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the CmsException info holds no words, formatSensitiveWords returns null, the dialog
     * method throws, and the catch toasts the wrapped throwable's message instead.
     */
    public static void showError(Context context,Throwable throwable) {
        if(throwable instanceof CmsException) {
            try {
                showSensitiveWordsDialog(context,
                        formatSensitiveWords(((CmsException) throwable).getInfo()));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, ((CmsException) throwable).getThrowable().getMessage());
            }
        }else {
            ToastUtils.show(context, throwable.getMessage());
        }
    }
}
