package report.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import j4.e_2;
import j4.h_2;

/**
 * Print page QR code generator.
 */
public final class QrCodeGenerator {

    public final Bitmap createQrCode(
            final LatLng latLng,
            final int size) {
        // Without a location there is nothing to encode, so the caller gets null.
        if (latLng == null) return null;

        Bitmap bitmap;
        try {
            final String message = "https://www.google.com/maps/search/?api=1&query=" + latLng.e + "," + latLng.f;
            final e_2 writer = new e_2();
            final m4.b_2 bitMatrix = writer.b(message, j4.a_2.QR_CODE, size, size);
            final int matrixHeight = bitMatrix.f();
            final int matrixWidth = bitMatrix.g();
            // The bitmap is sized from the matrix, not from the requested size. RGB_565 is enough
            // because only black and white pixels are written.
            bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < matrixWidth; x++) {

                for (int y = 0; y < matrixHeight; y++) {
                    bitmap.setPixel(x, y, bitMatrix.e(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (final h_2 e) {
            // An encoding failure yields null, so callers must handle a missing code.
            bitmap = null;
            e.printStackTrace();
        }

        return bitmap;
    }
}
