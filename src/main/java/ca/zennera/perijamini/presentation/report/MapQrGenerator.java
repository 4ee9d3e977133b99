package ca.zennera.perijamini.presentation.report;

import android.graphics.Bitmap;
import android.graphics.Color;

import j4.e_2;

public final class MapQrGenerator {
    /**
     * Returns null when either coordinate is null or encoding fails; otherwise a bitmap of a QR
     * code for a map search link to the coordinates.
     */
    public final Bitmap encodeLocationQr(Double lat, Double lon, int qrSize) {
        Bitmap qrBitmap = null;

        if (lat != null && lon != null) {
            // Coordinates are joined as written by Double.toString, e.g. lat 45.5 and lon -73.6
            // give "query=45.5,-73.6".
            String googleMapsUrl = "https://www.google.com/maps/search/?api=1&query="+lat+","+lon;
            e_2 multiFormatWriter = new e_2();
            try {
                m4.b_2 bitMatrix = multiFormatWriter.b(googleMapsUrl, j4.a_2.QR_CODE, qrSize, qrSize);
                int h = bitMatrix.f();
                int w = bitMatrix.g();
                // Bitmap dimensions come from the encoded matrix, not directly from qrSize.
                qrBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        qrBitmap.setPixel(x, y, bitMatrix.e(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
            } catch (j4.h_2 e) {
                e.printStackTrace();
            }
        }

        return qrBitmap;
    }
}
