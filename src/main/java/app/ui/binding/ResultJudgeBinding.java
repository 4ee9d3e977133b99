/*
 * Binds the fragment_result_judge layout: a ConstraintLayout root holding a FragmentContainerView
 * and an ImageButton. inflate builds the tree, optionally attaches it to parent and calls bind.
 * bind looks up leakJudgeFragment and then reportButton, and either returns the binding or throws
 * a NullPointerException naming the first ID it failed to find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

/**
 * View binding for fragment_result_judge.xml
 */
public final class ResultJudgeBinding {
    @NonNull private final ConstraintLayout rootLayout;

    /**
     * Only the container view is held here; this class looks it up but does not add or read any
     * fragment inside it.
     */
    @NonNull public final FragmentContainerView leakJudgeFragment;
    @NonNull public final ImageButton reportButton;

    private ResultJudgeBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull FragmentContainerView leakJudgeFragment,
            @NonNull ImageButton reportButton) {
        this.rootLayout = rootLayout;
        this.leakJudgeFragment = leakJudgeFragment;
        this.reportButton = reportButton;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ResultJudgeBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.leakJudgeFragment;
            FragmentContainerView leakJudgeFragment =
                    (FragmentContainerView) ViewBindings.findChildViewById(view, id);
            if (leakJudgeFragment == null) {
                break missingId;
            }

            id = R.id.reportButton;
            // Reached only after leakJudgeFragment was found; id now points at reportButton, so a
            // miss here names reportButton in the message.
            ImageButton reportButton = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (reportButton != null) {
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                return new ResultJudgeBinding((ConstraintLayout) view, leakJudgeFragment,
                        reportButton);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ResultJudgeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_result_judge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
