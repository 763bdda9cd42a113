/*
 * Uploads one local file through the CTMediaCloudRequest singleton and relays progress, success
 * and failure to the caller's subscriber. The constructor only keeps the file and the subscriber
 * and ignores the activity and mode, so nothing is sent until start() is called. On success, the
 * returned entity's path and file_identifier are both replaced by the local file path before the
 * caller's subscriber receives it.
 */
package lib.cloud.core.upload;

import android.app.Activity;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * 文件上传任务：把一个本地文件传到 CMS（upload），结果的 path 与 file_identifier 为本地路径
 */
public class FileUploadTask {
    private final UploadFileEntity file;
    private final UploadSubscriber<FileEntity> subscriber;

    /** @param mode 上传方式，调用方均为 1（一次传完） */
    public FileUploadTask(Activity activity, UploadFileEntity file, int mode, UploadSubscriber<FileEntity> subscriber) {
        this.file = file;
        this.subscriber = subscriber;
    }

    public void start() {
        CTMediaCloudRequest.getInstance().uploadFile(file.getType(), file.getPath(), FileEntity.class, new UploadSubscriber<FileEntity>() {
            @Override
            public void onLoading(long current, long total) {
                subscriber.onLoading(current, total);
            }

            @Override
            public void onSuccess(FileEntity entity) {
                entity.setPath(file.getPath());
                entity.setFile_identifier(file.getPath());
                subscriber.onSuccess(entity);
            }

            @Override
            public void onFailure(Throwable e) {
                subscriber.onFailure(e);
            }
        });
    }
}
