// Stand-in for the upload library's callback (upload.UploadCallback, not served by Maven Central).
package upload;

public interface UploadCallback {
    void onSuccess(String fileUrl);

    void onFailure(Throwable throwable);
}
