// Stand-in for org.opencv.android.Utils (OpenCV Android SDK): the bytedeco desktop build ships this
// class without its JNI functions, so this version converts between Bitmap and Mat in Java, on top of
// the bytedeco OpenCV classes. It takes the place of the bytedeco jar's class of the same name
// (target/classes comes first on the class path). Loading it loads the OpenCV natives.
package org.opencv.android;

import android.graphics.Bitmap;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    static {
        Loader.load(opencv_java.class);
    }

    /** Bitmap (ARGB_8888 or RGB_565) to a CV_8UC4 RGBA Mat of the bitmap's size. */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        if (mat == null) throw new IllegalArgumentException("mat == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            if (!unPremultiplyAlpha && a != 255) {
                // Mat keeps premultiplied values, as the Android build does by default
                r = r * a / 255; g = g * a / 255; b = b * a / 255;
            }
            rgba[i * 4] = (byte) r;
            rgba[i * 4 + 1] = (byte) g;
            rgba[i * 4 + 2] = (byte) b;
            rgba[i * 4 + 3] = (byte) a;
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    /** CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat into an ARGB_8888 bitmap of the same size. */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        if (mat == null) throw new IllegalArgumentException("mat == null");
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        if (mat.rows() != h || mat.cols() != w) {
            throw new IllegalArgumentException("Mat size " + mat.cols() + "x" + mat.rows() + " differs from bitmap size " + w + "x" + h);
        }
        int type = mat.type();
        int ch;
        if (type == CvType.CV_8UC1) ch = 1;
        else if (type == CvType.CV_8UC3) ch = 3;
        else if (type == CvType.CV_8UC4) ch = 4;
        else throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4, was " + CvType.typeToString(type));
        Mat src = mat.isContinuous() ? mat : mat.clone();
        byte[] data = new byte[w * h * ch];
        src.get(0, 0, data);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int r, g, b, a = 255;
            if (ch == 1) {
                r = g = b = data[i] & 0xff;
            } else {
                r = data[i * ch] & 0xff;
                g = data[i * ch + 1] & 0xff;
                b = data[i * ch + 2] & 0xff;
                if (ch == 4) a = data[i * ch + 3] & 0xff;
            }
            if (!premultiplyAlpha && a != 255 && a != 0) {
                // without premultiplyAlpha the Mat holds premultiplied values; setPixels wants them straight
                r = Math.min(255, r * 255 / a); g = Math.min(255, g * 255 / a); b = Math.min(255, b * 255 / a);
            }
            px[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        matToBitmap(mat, bmp, false);
    }
}
