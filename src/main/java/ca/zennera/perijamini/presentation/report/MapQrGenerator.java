/*
 * Builds a square QR code image whose content is a map-search URL for a latitude/longitude pair.
 * ZXing encodes the URL into a bit matrix, which is copied pixel by pixel into an RGB_565 bitmap.
 * The result is null when either coordinate is null or encoding fails.
 */
package ca.zennera.perijamini.presentation.report;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public final class MapQrGenerator {
    public final Bitmap encodeLocationQr(Double lat, Double lon, int qrSize) {
        Bitmap qrBitmap = null;

        if (lat != null && lon != null) {
            // Each Double is appended with its default string form, so 45.5 and -73.6 give a query
            // of 45.5,-73.6.
            String googleMapsUrl = "https://www.google.com/maps/search/?api=1&query="+lat+","+lon;
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                // Width and height are both qrSize, so the matrix is square; the loop bounds are
                // read back from the matrix rather than taken from qrSize.
                BitMatrix bitMatrix = multiFormatWriter.encode(googleMapsUrl, BarcodeFormat.QR_CODE, qrSize, qrSize);
                int h = bitMatrix.getHeight();
                int w = bitMatrix.getWidth();
                qrBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        qrBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
            } catch (WriterException e) {
                // encode throws before the bitmap is created, so on failure the method returns
                // null rather than throwing.
                e.printStackTrace();
            }
        }

        return qrBitmap;
    }
}
