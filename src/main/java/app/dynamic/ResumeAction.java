/*
 * Buffered onResume call replayed on the owner's delegate; its level 4 lets onPause remove it from
 * the queue.
 */
package app.dynamic;

final class ResumeAction implements DynamicFragment.PendingAction {

    private final DynamicFragment owner;

    ResumeAction(DynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run(FragmentDelegate delegate) {
        this.owner.delegate.onResume();
    }

    @Override
    public final int getLevel() {
        return 4;
    }

}
