/*
 * Buffered onCreate call: when run, it passes the saved-state bundle captured at queue time to the
 * owner's delegate onCreate.
 */
package app.dynamic;

import android.os.Bundle;

final class CreateAction implements DynamicFragment.PendingAction {

    private final DynamicFragment owner;
    private final Bundle savedState;

    CreateAction(DynamicFragment owner, Bundle savedState) {
        this.owner = owner;
        this.savedState = savedState;
    }

    @Override
    public final void run(FragmentDelegate delegate) {
        this.owner.delegate.onCreate(this.savedState);
    }

    @Override
    public final int getLevel() {
        // Level 1: onDestroy's removePendingFrom(1) drops it while it is still queued.
        return 1;
    }

}
