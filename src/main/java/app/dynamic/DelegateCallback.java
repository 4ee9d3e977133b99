/*
 * Receives the delegate once it is ready, stores it on the owning DynamicFragment, replays the
 * queued lifecycle calls in the order they were queued, then empties the queue and the buffered
 * state.
 */
package app.dynamic;

import java.util.Iterator;

final class DelegateCallback implements ReadyListener {

    private final DynamicFragment owner;

    DelegateCallback(DynamicFragment owner) {
        this.owner = owner;
    }

    // Stores the delegate, then runs and clears the queued actions.
    @Override
    public final void onReady(FragmentDelegate delegate) {
        this.owner.delegate = (FragmentDelegate) delegate;
        Iterator iterator = this.owner.pendingActions.iterator();

        while (iterator.hasNext()) {
            DynamicFragment.PendingAction action = (DynamicFragment.PendingAction) iterator.next();
            action.run(this.owner.delegate);
        }

        this.owner.pendingActions.clear();
        // From here on onSaveInstanceState asks the delegate directly, so the buffered bundle is
        // no longer read.
        this.owner.savedState = null;
    }

}
