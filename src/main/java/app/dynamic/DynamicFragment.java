/*
 * Wraps a delegate that only becomes available later: each lifecycle call either goes straight to
 * the delegate or, while it is still null, is stored as a PendingAction, and initialize is asked
 * to produce the delegate. DelegateCallback later sets the delegate and replays the queue in
 * arrival order. Teardown calls made before then pop queued actions by level instead of reaching a
 * delegate. Incoming bundles are merged into savedState so that state is kept until the delegate
 * can take it.
 */
package app.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

import com.google.android.gms.common.GoogleApiAvailability;
import app.errors.ErrorMessages;

public abstract class DynamicFragment<T extends FragmentDelegate> {

    /**
     * One listener serves every initialize call; it sets delegate and drains pendingActions.
     */
    private final ReadyListener<T> callback = new DelegateCallback(this);
    T delegate;
    Bundle savedState;
    /**
     * Created lazily by runOrQueue; null until the first call arrives with no delegate.
     */
    LinkedList<PendingAction> pendingActions;

    // Drops queued actions whose level is at or above the given one.
    private void removePendingFrom(int level) {

        // Only the tail is popped, and popping stops at the first lower level. Example: for the
        // queue inflate 0, create 1, view 2, start 5, resume 4, level 4 (onPause) removes resume,
        // then start, and stops at view.
        while (!pendingActions.isEmpty() && (
                pendingActions.getLast()).getLevel() >= level)
            pendingActions.removeLast();

    }

    /**
     * Runs the action at once when the delegate exists. Otherwise it queues the action, folds the
     * incoming bundle into savedState and asks the subclass for the delegate again.
     */
    private void runOrQueue(Bundle savedInstanceState, PendingAction action) {
        if (delegate != null)
            action.run(delegate);
        else {
            if (pendingActions == null)
                pendingActions = new LinkedList<>();

            pendingActions.add(action);

            // The first bundle is cloned, so later puts into the caller's bundle do not reach the
            // buffer. Later bundles are merged in, and newer keys overwrite older ones.
            if (savedInstanceState != null)
                if (savedState == null)
                    savedState = (Bundle) savedInstanceState.clone();
                else
                    savedState.putAll(savedInstanceState);

            // initialize is called on every queued call, not only the first, each time with the
            // same callback.
            initialize(callback);
        }
    }

    protected abstract void initialize(ReadyListener<T> listener);

    public T getDelegate() {
        return delegate;
    }

    /**
     * Asks Google Play services for its availability status and shows the matching message in a
     * vertical LinearLayout added to the given layout.
     */
    public static void addErrorView(FrameLayout layout) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        Context context = layout.getContext();
        int status = availability.isGooglePlayServicesAvailable(context);
        String message = ErrorMessages.getMessage(context, status);
        String buttonText = ErrorMessages.getButtonText(context, status);
        LinearLayout linearLayout = new LinearLayout(layout.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        layout.addView(linearLayout);
        TextView textView = new TextView(layout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        linearLayout.addView(textView);
        // With no resolution intent, only the message is shown and no button is added.
        Intent intent = availability.getErrorResolutionIntent(context, status, null);

        if (intent != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            button.setText(buttonText);
            linearLayout.addView(button);
            button.setOnClickListener(new ErrorClickListener(context, intent));
        }

    }

    protected void showErrorView(FrameLayout layout) {
        addErrorView(layout);
    }

    public void onCreate(Bundle savedInstanceState) {
        runOrQueue(savedInstanceState, new CreateAction(
                this, savedInstanceState));
    }

    /**
     * The FrameLayout is returned either way, so the delegate's view can be swapped into it later.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        runOrQueue(savedInstanceState, new CreateViewAction(this, frameLayout, inflater, container, savedInstanceState));

        // Checked after runOrQueue. If the delegate was already present, the action has filled the
        // frame. Otherwise the error view holds the place until CreateViewAction clears it.
        if (delegate == null)
            this.showErrorView(frameLayout);

        return frameLayout;
    }

    public void onDestroy() {
        // Without a delegate, level 1 drops queued create, view, start and resume actions from the
        // tail and keeps only a queued inflate.
        if (delegate != null)
            delegate.onDestroy();
        else
            removePendingFrom(1);

    }

    public void onDestroyView() {

        // Without a delegate, level 2 drops queued view, resume and start actions; inflate and
        // create stay.
        if (delegate != null)
            delegate.onDestroyView();
        else
            removePendingFrom(2);

    }

    public void onInflate(Activity activity, Bundle attrs, Bundle savedState) {
        runOrQueue(savedState, new InflateAction(
                this, activity, attrs, savedState));
    }

    public void onLowMemory() {

        // Not queued: without a delegate this call is dropped.
        if (delegate != null)
            delegate.onLowMemory();

    }

    public void onStop() {

        // Without a delegate, level 5 drops only a start action sitting at the tail.
        if (delegate != null)
            delegate.onStop();
        else
            removePendingFrom(5);

    }

    public void onStart() {
        // Start and resume carry no bundle, so savedState is left unchanged.
        runOrQueue(null, new StartAction(this));
    }

    public void onSaveInstanceState(Bundle outState) {

        // Without a delegate, the buffered bundle is copied out, so state handed in earlier is not
        // lost across a save.
        if (delegate != null)
            delegate.onSaveInstanceState(outState);
        else
            if (savedState != null)
                outState.putAll(savedState);

    }

    public void onResume() {
        runOrQueue(null, new ResumeAction(this));
    }

    public void onPause() {

        if (delegate != null) {
            delegate.onPause();
        } else {
            // Level 4 removes queued resume and start actions from the tail.
            removePendingFrom(4);
        }

    }

    /**
     * Levels used here: inflate 0, create 1, view 2, resume 4, start 5. Teardown calls remove
     * actions from the tail by comparing against these levels.
     */
    interface PendingAction {

        /**
         * Implementations read the delegate from their owner rather than from the argument; both
         * are the same object whenever run is called here.
         */
        void run(FragmentDelegate delegate);

        int getLevel();

    }
}
