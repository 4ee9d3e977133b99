/*
 * Encodes a maps search link for a coordinate pair as a black-and-white QR bitmap, returning null
 * for a null location or when encoding fails.
 */
package report.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Print page QR code generator.
 */
public final class QrCodeGenerator {

    public final Bitmap createQrCode(
            final LatLng latLng,
            final int size) {
        if (latLng == null) return null;

        Bitmap bitmap;
        try {
            // For latitude 10.5 and longitude -20.25 the query part reads 10.5,-20.25, as Java
            // prints each double.
            final String message = "https://www.google.com/maps/search/?api=1&query=" + latLng.latitude + "," + latLng.longitude;
            final MultiFormatWriter writer = new MultiFormatWriter();
            final BitMatrix bitMatrix = writer.encode(message, BarcodeFormat.QR_CODE, size, size);
            final int matrixHeight = bitMatrix.getHeight();
            final int matrixWidth = bitMatrix.getWidth();
            // The bitmap takes the matrix's own dimensions rather than size, and RGB_565 is enough
            // since only black and white are drawn.
            bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < matrixWidth; x++) {

                for (int y = 0; y < matrixHeight; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (final WriterException e) {
            bitmap = null;
            e.printStackTrace();
        }

        return bitmap;
    }
}
