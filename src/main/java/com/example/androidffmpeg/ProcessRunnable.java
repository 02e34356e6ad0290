package com.example.androidffmpeg;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs one ffmpeg command to its end on the calling thread. ffmpeg writes its messages to stderr,
 * which is merged into stdout and read to the end so the process can't block on a full pipe.
 */
public class ProcessRunnable implements Runnable {

    private static final String TAG = "ProcessRunnable";

    private final ProcessBuilder builder;

    public ProcessRunnable(ProcessBuilder builder, Context context) {
        this.builder = builder;
    }

    @Override
    public void run() {
        try {
            Process process = builder.redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d(TAG, line);
            }
            reader.close();
            int exitCode = process.waitFor();
            Log.i(TAG, "ffmpeg exited with code " + exitCode);
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg could not run", e);
        } catch (InterruptedException e) {
            Log.e(TAG, "interrupted while waiting for ffmpeg", e);
        }
    }
}
