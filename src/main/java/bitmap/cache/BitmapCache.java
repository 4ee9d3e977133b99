/*
 * Declares a string-keyed bitmap store that reports its size and capacity.
 */
package bitmap.cache;

import android.graphics.Bitmap;

public interface BitmapCache {
    int maxSize();
    Bitmap get(String key);
    int size();

    void put(String key, Bitmap value);
}
