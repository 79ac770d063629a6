// Stand-in for the upload library (upload.FileUploader, not served by Maven Central): sends the
// file through the app server's updatefile call (see ApiClient) and reports the file's URL.
package upload;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.UpdateFileEntity;
import com.norrano.yiyuansdk.server.app.net.ApiClient;

import java.io.File;
import java.io.IOException;

public class FileUploader {
    public static void uploadHeadImage(String imei, String userId, File file, UploadCallback callback) {
        upload(file, "image", callback);
    }

    public static void uploadRecordVoice(String imei, String userId, File file, UploadCallback callback) {
        upload(file, "audio", callback);
    }

    public static void uploadIMVoice(String imei, String userId, File file, UploadCallback callback) {
        upload(file, "audio", callback);
    }

    public static void uploadIMImage(String imei, String userId, File file, UploadCallback callback) {
        upload(file, "image", callback);
    }

    private static void upload(File file, String type, final UploadCallback callback) {
        ApiClient.getInstance().updateFile(file.getPath(), type, new AppCallback<UpdateFileEntity>() {
            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }

            @Override
            public void onSuccess(UpdateFileEntity data) {
                if (data != null && "0".equals(data.getResult())) {
                    callback.onSuccess(data.getFileurl());
                } else {
                    callback.onFailure(new IOException(data == null ? "no reply" : data.getReason()));
                }
            }
        });
    }
}
