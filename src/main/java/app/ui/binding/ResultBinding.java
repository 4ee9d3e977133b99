/*
 * Binds the fragment_result layout: a ConstraintLayout root with two ImageButtons. inflate creates
 * the tree, optionally adds it to parent and passes it to bind. bind looks up clearDataButton and
 * then reportButton, and either wraps all three views or throws a NullPointerException naming the
 * first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

/**
 * View binding for fragment_result.xml
 */
public final class ResultBinding {
    @NonNull private final ConstraintLayout rootLayout;

    @NonNull public final ImageButton clearDataButton;
    @NonNull public final ImageButton reportButton;

    private ResultBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageButton clearDataButton,
            @NonNull ImageButton reportButton) {
        this.rootLayout = rootLayout;
        this.clearDataButton = clearDataButton;
        this.reportButton = reportButton;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ResultBinding bind(@NonNull View view) {
        int id;
        // A miss on clearDataButton breaks out before reportButton is tried, so each call reports
        // at most one missing ID even if both buttons are absent.
        missingId: {
            id = R.id.clearDataButton;
            ImageButton clearDataButton = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (clearDataButton == null) {
                break missingId;
            }

            id = R.id.reportButton;
            ImageButton reportButton = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (reportButton != null) {
                return new ResultBinding((ConstraintLayout) view, clearDataButton, reportButton);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ResultBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, then added below; it keeps layout params derived from
        // parent whether or not it is attached.
        View root = inflater.inflate(R.layout.fragment_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
