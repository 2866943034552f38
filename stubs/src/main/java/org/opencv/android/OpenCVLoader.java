package org.opencv.android;

import android.content.Context;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

/**
 * Stand-in for OpenCV's Android loader (the Android SDK's natives load on a device only): the
 * same two calls the app makes. initDebug loads the OpenCV natives that org.bytedeco:opencv
 * ships for Linux (arm64, x86_64) through JavaCPP; there is no OpenCV Manager to bind to here.
 */
public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            Loader.load(opencv_java.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        return false;
    }
}
