// Stand-in for the ZXing Barcode Scanner's CaptureActivity (the camera scanner) (the README lists the stand-ins).
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the ZXing Barcode Scanner's CaptureActivity (the camera scanner): the camera frame
 * is the picture in the app's files folder named CAMERA_FRAME_FILE. The activity decodes the QR
 * code in it with zxing core and finishes at once, with RESULT_OK and the extras
 * IntentIntegrator.parseActivityResult reads (SCAN_RESULT: the text, SCAN_RESULT_FORMAT:
 * "QR_CODE"), or with RESULT_CANCELED when there is no picture or no code in it.
 * <p>
 * Under Robolectric (4.18.1) the frame decodes in the NATIVE and in the LEGACY graphics mode. The
 * file is decoded from a stream: BitmapFactory.decodeFile under Robolectric's NATIVE mode needs
 * java.io opened to it (--add-opens java.base/java.io=ALL-UNNAMED).
 */
public class CaptureActivity extends Activity {
    public static final String CAMERA_FRAME_FILE = "camera-frame.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Result result = decode(new File(getFilesDir(), CAMERA_FRAME_FILE));
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent("com.google.zxing.client.android.SCAN");
            data.putExtra("SCAN_RESULT", result.getText());
            data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private Result decode(File frame) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(frame)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return null;
        }
    }
}
