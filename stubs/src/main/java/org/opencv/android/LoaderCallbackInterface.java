package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader callback (see {@link OpenCVLoader}).
 */
public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);

    void onPackageInstall(int operation, InstallCallbackInterface callback);
}
