package lib.cloud.core.upload;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * 占位：文件上传任务，由上传一期（J7-J9）写全
 */
public class FileUploadTask {

    public FileUploadTask(Context context, UploadFileEntity file, int type, UploadSubscriber<FileEntity> subscriber) {
    }

    public void start() {
    }
}
