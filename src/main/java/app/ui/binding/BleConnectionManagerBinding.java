/*
 * Wraps the views of the BLE connection manager layout in one object, so callers reach them as
 * typed fields instead of repeated lookups. inflate builds the view tree and hands it to bind.
 * bind finds each required child in a fixed order and throws, naming the first one that is absent.
 * The constructor only stores what bind found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

public final class BleConnectionManagerBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child, so this
   * view can never be the one reported missing.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView searchingHintText;

  private BleConnectionManagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView searchingHintText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.searchingHintText = searchingHintText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BleConnectionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; the branch below adds it by hand
    // instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ble_connection_manager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleConnectionManagerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searching_hint_text;
      TextView searchingHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchingHintText == null) {
        break missingId;
      }

      return new BleConnectionManagerBinding((LinearLayout) rootView, contentLayout, progressBar,
          searchingHintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
