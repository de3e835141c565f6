/*
 * Encodes text as UTF-8 into a black-and-white QR bitmap of the requested size and can cover the
 * centre with a logo. It returns null when ZXing cannot encode the text.
 */
package com.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QREncoder {

    /**
     * 生成 w×h 的黑白二维码; logo 不为空时画在中央(边长为二维码的1/5). 编码失败返回 null.
     */
    public static Bitmap createQRImage(String text, int w, int h, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // With a logo, level H lets a scanner recover the modules the logo hides; without one, L
        // keeps the code less dense.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.L : ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException e) {
            return null;
        }
        // Pixels are stored row by row at index y*w+x, so in a 200-wide image the pixel (3, 2)
        // sits at index 403.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // A bitmap made from an int array is immutable, so a mutable copy is needed before a
            // Canvas can draw on it.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The logo is stretched to a fifth of each side and centred, so a 200×200 code gets a
            // 40×40 logo at (80, 80).
            Bitmap scaled = Bitmap.createScaledBitmap(logo, w / 5, h / 5, true);
            new Canvas(bitmap).drawBitmap(scaled, (w - scaled.getWidth()) / 2f, (h - scaled.getHeight()) / 2f, null);
        }
        return bitmap;
    }
}
