/*
 * Records microphone audio to AMR-NB files in a record directory, each named by its start time in
 * milliseconds. start configures and starts a MediaRecorder, then begins an amplitude poll that
 * reposts itself every 200 ms through handler while recorder is non-null. stop reports the file
 * and its rounded length, and cancel deletes the file; both release the recorder, which ends the
 * poll. The callback should be set before start.
 */
package com.norrano.yiyuanwatch.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class VoiceRecorder {
    private MediaRecorder recorder;
    private long startTime, stopTime;
    private String directory;
    private String currentFile;
    /**
     * Package-visible so RecorderInfoListener can call onMaxDuration.
     */
    RecordingCallback callback;
    private boolean recording = false;
    /**
     * The handler is bound to the constructing thread's Looper, so the recorder must be built on a
     * thread that has one.
     */
    private Handler handler = new AmplitudeHandler(this);
    private Runnable pollTask = new AmplitudeRunnable(this);

    public VoiceRecorder(Context context) {
        this(context.getCacheDir().getAbsolutePath() + "/chat/file/record/");
    }

    /**
     * dir must end with a path separator, because file names are appended to it directly.
     */
    public VoiceRecorder(String dir) {
        File directory = new File(dir);
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }
        this.directory = dir;
    }

    public void cancel(){
        recording = false;
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        }
        File tempFile = new File(currentFile);
        if (tempFile.exists()){
            tempFile.delete();
        }
        currentFile = "";

        if (callback != null){
            callback.onCancel();
        }
    }

    public interface RecordingCallback {

        void onRecordComplete(String path, int second);

        void onAmplitude(double db, long time);

        void onMaxDuration();

        void onError();

        void onCancel();
    }

    public void setCallback(RecordingCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    public void start() {
        if (this.recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            // MediaRecorder needs this order: source, then output format, then encoder, all before
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            currentFile = this.directory + System.currentTimeMillis();
            recorder.setOutputFile(currentFile);
            // After 60 seconds the recorder raises MAX_DURATION_REACHED, which
            // RecorderInfoListener handles.
            recorder.setMaxDuration(60000);
            recorder.setOnInfoListener(new RecorderInfoListener(this));
            recorder.prepare();
            recorder.start();
            recording = true;

            startTime = System.currentTimeMillis();

            updateAmplitude();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup goes through cancel, so the caller sees onCancel rather than onError.
            cancel();
        }
    }


    public long stop() {
        recording = false;
        if (recorder == null) return 0;
        stopTime = System.currentTimeMillis();
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
            if (callback != null) {
                // Adding 500 rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
                int second = (int) ((stopTime - startTime + 500) / 1000);
                callback.onRecordComplete(currentFile, second);
            }
        } catch (Exception e) {
            e.printStackTrace();
            recorder.reset();
            recorder.release();
            recorder = null;
            File tempFile = new File(currentFile);
            if (tempFile.exists()){
                tempFile.delete();
            }
            currentFile = "";

            if (callback != null){
                callback.onError();
            }
        }
        // Returns the elapsed milliseconds even when stopping failed, or 0 when recorder was null.
        return stopTime - startTime;
    }

    public void updateAmplitude() {
        if (recorder != null) {
            // getMaxAmplitude returns the peak since the previous call, and 0 on the first call;
            // e.g. a peak of 1000 gives 20*3 - 60 = 0 dB.
            double ratio = recorder.getMaxAmplitude() / 1;
            if (ratio > 1) {
                double db = 20 * Math.log10(ratio) - 1 * 60;// 分贝

                if (callback != null) {
                    callback.onAmplitude(db, System.currentTimeMillis() - startTime);
                }
            }
            // The poll keeps going through quiet readings and ends only once recorder becomes
            // null.
            handler.postDelayed(pollTask, 200);
        }
    }
}
