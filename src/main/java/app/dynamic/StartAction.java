/*
 * Buffered onStart call replayed on the owner's delegate; level 5 lets onStop, onPause,
 * onDestroyView and onDestroy remove it.
 */
package app.dynamic;

final class StartAction implements DynamicFragment.PendingAction {

    private final DynamicFragment owner;

    StartAction(DynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run(FragmentDelegate delegate) {
        this.owner.delegate.onStart();
    }

    @Override
    public final int getLevel() {
        return 5;
    }

}
