/*
 * Wraps the filters fragment layout, whose only required child is a RecyclerView. inflate builds
 * the tree, and bind looks the list up by id. bind either throws with the id's resource name when
 * the list is absent, or returns a binding that also holds the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

public final class FiltersFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView filtersRecyclerView;

  private FiltersFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filtersRecyclerView) {
    this.rootView = rootView;
    this.filtersRecyclerView = filtersRecyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so bind always receives the layout's own root, not the
    // parent; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.filters_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltersFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.filtersRecyclerView;
      RecyclerView filtersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (filtersRecyclerView == null) {
        break missingId;
      }

      return new FiltersFragmentBinding((LinearLayout) rootView, filtersRecyclerView);
    }
    // getResourceName gives the full resource name, so a missing list yields a message ending in
    // id/filtersRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
