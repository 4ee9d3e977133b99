/*
 * Binds the fragment_signal_waiting layout to its ConstraintLayout root and four children: an
 * image view, a LinearLayout and two TextViews. inflate builds the tree, optionally adds it to
 * parent and calls bind. bind resolves deviceShape, linearLayout, secondsView and waitingPrompt in
 * that order. The first absent child ends the lookups and is named in the NullPointerException;
 * otherwise all five views are held in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

/**
 * View binding for fragment_signal_waiting.xml
 */
public final class SignalWaitingBinding {
    @NonNull private final ConstraintLayout rootLayout;

    @NonNull public final AppCompatImageView deviceShape;
    @NonNull public final LinearLayout linearLayout;
    @NonNull public final TextView secondsView;
    @NonNull public final TextView waitingPrompt;

    private SignalWaitingBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView deviceShape,
            @NonNull LinearLayout linearLayout,
            @NonNull TextView secondsView,
            @NonNull TextView waitingPrompt) {
        this.rootLayout = rootLayout;
        this.deviceShape = deviceShape;
        this.linearLayout = linearLayout;
        this.secondsView = secondsView;
        this.waitingPrompt = waitingPrompt;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static SignalWaitingBinding bind(@NonNull View view) {
        // After a break, id names the failed lookup. For example, with deviceShape and
        // linearLayout found but secondsView missing, the message names secondsView and
        // waitingPrompt is never looked up.
        int id;
        missingId: {
            id = R.id.deviceShape;
            AppCompatImageView deviceShape =
                    (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (deviceShape == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.secondsView;
            TextView secondsView = (TextView) ViewBindings.findChildViewById(view, id);
            if (secondsView == null) {
                break missingId;
            }

            id = R.id.waitingPrompt;
            TextView waitingPrompt = (TextView) ViewBindings.findChildViewById(view, id);
            if (waitingPrompt != null) {
                return new SignalWaitingBinding((ConstraintLayout) view, deviceShape, linearLayout,
                        secondsView, waitingPrompt);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Unlike the other inflate methods here, parent may be null. With null, the inflater builds
     * the root without parent layout params, and attachToParent must then be false because the
     * branch below calls parent.addView.
     */
    @NonNull
    public static SignalWaitingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_signal_waiting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
