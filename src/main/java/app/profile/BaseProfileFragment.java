/*
 * Base for the profile screens: it holds the injected storage and loads the stored profile photo
 * into the profile image view, falling back to a placeholder drawable.
 */
package app.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import storage.PerijaStorage;
import android.text.TextUtils;
import kotlin.jvm.internal.Intrinsics;

import ca.zennera.perijamini.R;

import java.io.File;

public class BaseProfileFragment extends HiltFragmentBase {

    public PerijaStorage storage;

    /**
     * Throws Kotlin's uninitialized-property exception while storage is unset, so the trailing
     * return is never reached; StorageInjector.setStorage fills the field.
     */
    public final PerijaStorage getStorage() {
        PerijaStorage perijaStorage = this.storage;
        if (perijaStorage != null) {
            return perijaStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("perijaStorage");
        return null;
    }

    public final void loadProfilePhoto() {
        ImageView imageView;
        Context context = getContext();
        // Does nothing while getContext returns null.
        if (context != null) {
            String path = getStorage().getPhotoPath();
            // A null path becomes an empty File, whose isFile check is false, so the placeholder
            // branch is taken.
            File file = new File(path != null ? path : "");
            View view = getView();
            if (view != null) {
                imageView = view.findViewById(R.id.profile_photo_image_view);
            } else {
                imageView = null;
            }
            if (file.isFile() && path != null && !TextUtils.isEmpty(path)) {
                // Picasso decodes the file scaled to 200 by 200 pixels and center-cropped.
                Picasso.get()
                        .load(file)
                        .resize(200, 200)
                        .centerCrop()
                        .into(imageView);
            } else {
                // fallback drawable when there is no usable photo file
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.profile_placeholder);
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }

}
