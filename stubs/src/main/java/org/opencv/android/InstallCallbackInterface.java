package org.opencv.android;

/**
 * Stand-in for OpenCV's Android install callback (see {@link OpenCVLoader}); nothing here installs.
 */
public interface InstallCallbackInterface {
}
