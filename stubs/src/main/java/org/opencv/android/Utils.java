package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android bitmap bridge: org.bytedeco:opencv carries this class, but its
 * Linux natives lack the jnigraphics part (nBitmapToMat2/nMatToBitmap2). The same two calls the
 * app makes, copying ARGB_8888 pixels to and from an RGBA CV_8UC4 Mat in Java.
 */
public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgba[i * 4] = (byte) (p >> 16);
            rgba[i * 4 + 1] = (byte) (p >> 8);
            rgba[i * 4 + 2] = (byte) p;
            rgba[i * 4 + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat.type() != CvType.CV_8UC4) {
            throw new IllegalArgumentException("only RGBA CV_8UC4 Mats are supported, not " + CvType.typeToString(mat.type()));
        }
        int width = mat.cols();
        int height = mat.rows();
        byte[] rgba = new byte[width * height * 4];
        mat.get(0, 0, rgba);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (rgba[i * 4 + 3] & 0xff) << 24 | (rgba[i * 4] & 0xff) << 16
                    | (rgba[i * 4 + 1] & 0xff) << 8 | (rgba[i * 4 + 2] & 0xff);
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
