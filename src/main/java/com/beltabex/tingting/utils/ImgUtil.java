/*
 * Two static image helpers: one encodes text as a square QR code with ZXing, paints its modules
 * into a pixel array and sets the bitmap on an ImageView; the other decodes Base64 text into a
 * Bitmap or returns null.
 */
package com.beltabex.tingting.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 图片工具：生成二维码，Base64 转 Bitmap
 */
public class ImgUtil {

    /**
     * 把内容画成二维码显示到 ImageView
     */
    public static void createQRcodeImage(String content, ImageView imageView) {
        // Before layout the view width is 0, so a 500-pixel square is used instead.
        int size = imageView.getWidth();
        if (size <= 0) {
            size = 500;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major layout: pixel (x, y) sits at index y*size+x, e.g. with size 500,
                    // (3, 2) is index 1003.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Base64 图片转 Bitmap，失败返回 null
     */
    public static Bitmap stringToBitmap(String string) {
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            // Invalid Base64 throws and lands here; bytes that are no image make decodeByteArray
            // return null instead.
            return null;
        }
    }
}
