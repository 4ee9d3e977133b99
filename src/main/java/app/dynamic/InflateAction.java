/*
 * Buffered onInflate call, replayed on the owner's delegate with the activity and both bundles
 * captured when it was queued.
 */
package app.dynamic;

import android.app.Activity;
import android.os.Bundle;

final class InflateAction implements DynamicFragment.PendingAction {

    private final DynamicFragment owner;
    private final Activity activity;
    private final Bundle savedState;
    /**
     * DynamicFragment passes its attrs bundle in as savedState and its saved-state bundle as
     * persistedState, matching onInflate's argument order.
     */
    private final Bundle persistedState;

    InflateAction(DynamicFragment owner, Activity activity, Bundle savedState, Bundle persistedState) {
        this.owner = owner;
        this.activity = activity;
        this.savedState = savedState;
        this.persistedState = persistedState;
    }

    @Override
    public final void run(FragmentDelegate delegate) {
        this.owner.delegate.onInflate(this.activity, this.savedState, this.persistedState);
    }

    @Override
    public final int getLevel() {
        // Level 0 is below every level removePendingFrom is given, so a queued inflate is never
        // dropped.
        return 0;
    }

}
