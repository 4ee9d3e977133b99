/*
 * Buffered onCreateView call that, once run, fills the FrameLayout that
 * DynamicFragment.onCreateView already returned with the view the owner's delegate builds from the
 * captured inflater, container and bundle.
 */
package app.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class CreateViewAction implements DynamicFragment.PendingAction {

    private final DynamicFragment owner;
    private final FrameLayout layout;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final Bundle savedState;

    CreateViewAction(DynamicFragment owner, FrameLayout layout, LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.owner = owner;
        this.layout = layout;
        this.inflater = inflater;
        this.container = container;
        this.savedState = savedState;
    }

    @Override
    public final void run(FragmentDelegate delegate) {
        // Clearing first removes the error view that onCreateView adds when no delegate exists
        // yet, so the delegate's view ends up the only child.
        this.layout.removeAllViews();
        this.layout.addView(this.owner.delegate.onCreateView(this.inflater, this.container, this.savedState));
    }

    @Override
    public final int getLevel() {
        // Level 2: onDestroyView and onDestroy drop it while it is queued.
        return 2;
    }

}
