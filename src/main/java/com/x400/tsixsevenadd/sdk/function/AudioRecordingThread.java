/*
 * Microphone recorder thread. run opens the output file and records with a buffer of the
 * platform's minimum size. It copies each read into the file until the volatile flag set by
 * stopThread turns false, then stops, closes and releases. The output is raw PCM with no header,
 * and each run overwrites it.
 */
package com.x400.tsixsevenadd.sdk.function;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16 kHz mono 16-bit PCM into SportCamResoure/record.pcm until
 * stopThread() is called.
 */
public class AudioRecordingThread extends Thread {
    private static final int RATE = 16000;
    /**
     * The field is volatile so the loop sees the false written by stopThread on another thread.
     * The loop ends after its current read.
     */
    private volatile boolean recording = true;

    @Override
    public void run() {
        File file = new File(Environment.getExternalStorageDirectory() + "/SportCamResoure/record.pcm");
        file.getParentFile().mkdirs();
        // The minimum buffer size is used both for the recorder and for each read.
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        byte[] buffer = new byte[size];
        try {
            FileOutputStream out = new FileOutputStream(file);
            record.startRecording();
            while (recording) {
                int read = record.read(buffer, 0, size);
                // Zero and negative results, which are error codes, are skipped rather than
                // written.
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
            record.stop();
            out.close();
        } catch (IOException e) {
            Log.e("AudioRecordingThread", e.toString());
        }
        // release runs even after an IOException, whereas stop and close are skipped in that case.
        record.release();
    }

    public void stopThread() {
        recording = false;
    }
}
