/*
 * Encodes a string as a QR code with ZXing and turns the resulting bit matrix into an ARGB bitmap,
 * black where a module is set and white elsewhere. Both public entry points go through the private
 * method that takes a size. The first uses a fixed side of 400 pixels, and the second sizes the
 * code to the screen. An encoding failure is logged and returned as an absent Optional rather than
 * thrown.
 */
package com.talverix.insbc.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talverix.insbc.domain.PhoneBusinessCard;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes as black-on-white bitmaps.
 */
public class QRCodeFactory {

    private static final int DEFAULT_SIZE = 400;

    /**
     * Only static methods, so no instances are made.
     */
    private QRCodeFactory() {

    }

    public static Optional<Bitmap> createQrCodeBitmap(String contents) {
        return createQrCodeBitmap(contents, DEFAULT_SIZE);
    }

    /**
     * The code holds the card's shareable JSON ({"pbc":...}), the form BusinessCardFactory reads
     * back from a scan. It is as wide as the shorter side of the screen.
     */
    public static Optional<Bitmap> createQrCodeForBusinessCard(Context context, PhoneBusinessCard businessCard) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080 by 1920 screen this gives 1080, so the square code fits the screen in either
        // orientation.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels);
        return createQrCodeBitmap(businessCard.getJsonSharableForm(), size);
    }

    private static Optional<Bitmap> createQrCodeBitmap(String contents, int size) {
        // UTF-8 keeps names with non-Latin characters readable after a scan.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // The requested size is a minimum, and the matrix can come back larger. The bitmap is
            // therefore sized from the matrix's own width and height, not from size.
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row at index y * width + x, which matches the
                    // stride of width passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return Optional.of(bitmap);
        } catch (WriterException e) {
            Log.e("insBC", e.getMessage(), e);
            return Optional.absent();
        }
    }
}
