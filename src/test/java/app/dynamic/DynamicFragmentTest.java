/*
 * Tests DynamicFragment, which accepts lifecycle calls before its delegate exists and passes them
 * on once the delegate is ready. The delegate is a dynamic proxy that logs each method name and
 * returns a fixed View from onCreateView. LateFragment keeps the ReadyListener from initialize, so
 * a test chooses when the delegate arrives. The tests show held calls replayed in order, later
 * lifecycle calls cancelling held ones, the error view shown without a delegate, and how
 * ObjectWrapperStub.asInterface chooses between a local object and a proxy.
 */
package app.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {
    private final List<String> calls = new ArrayList<>();
    private final View delegateView = new View(RuntimeEnvironment.getApplication());
    /**
     * Every method call is recorded by name. onCreateView returns delegateView so the test can
     * find it in the fragment's frame, and every other method returns null.
     */
    private final FragmentDelegate delegate = (FragmentDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{FragmentDelegate.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                return method.getName().equals("onCreateView") ? delegateView : null;
            });

    /** A fragment whose delegate arrives when the test hands it over. */
    private static final class LateFragment extends DynamicFragment<FragmentDelegate> {
        /**
         * Set by initialize; the tests call onReady on it when they choose.
         */
        ReadyListener<FragmentDelegate> listener;

        @Override
        protected void initialize(ReadyListener<FragmentDelegate> listener) {
            this.listener = listener;
        }
    }

    private final LateFragment fragment = new LateFragment();
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void callsBeforeTheDelegateAreReplayedInOrder() {
        // All four lifecycle calls come before onReady, so each is held and then replayed in the
        // order it was made.
        fragment.onCreate(null);
        FrameLayout frame = (FrameLayout) fragment.onCreateView(inflater, null, null);
        fragment.onStart();
        fragment.onResume();
        fragment.listener.onReady(delegate);
        assertEquals(Arrays.asList("onCreate", "onCreateView", "onStart", "onResume"), calls);
        // The frame returned before the delegate existed ends up holding exactly the delegate's
        // view as its only child.
        assertEquals(1, frame.getChildCount());
        assertSame(delegateView, frame.getChildAt(0));
        // with the delegate present, calls go straight to it
        fragment.onPause();
        assertEquals("onPause", calls.get(calls.size() - 1));
    }

    @Test
    public void pauseStopAndDestroyTrimWhatIsWaiting() {
        fragment.onCreate(null);
        fragment.onCreateView(inflater, null, null);
        fragment.onStart();
        fragment.onResume();
        // Pause, stop and destroyView cancel the held resume, start and createView, so only
        // onCreate is replayed.
        fragment.onPause();
        fragment.onStop();
        fragment.onDestroyView();
        fragment.listener.onReady(delegate);
        assertEquals(Arrays.asList("onCreate"), calls);

        LateFragment other = new LateFragment();
        // onDestroy drops this fragment's held onCreate and onStart too, so calls still holds only
        // the first fragment's onCreate.
        other.onCreate(null);
        other.onStart();
        other.onDestroy();
        other.listener.onReady(delegate);
        assertEquals(Arrays.asList("onCreate"), calls);
    }

    @Test
    public void withoutADelegateTheViewShowsTheError() {
        // With no onReady call, the view is an error layout whose first child is a TextView with
        // non-empty text.
        FrameLayout frame = (FrameLayout) fragment.onCreateView(inflater, null, null);
        android.widget.LinearLayout error = (android.widget.LinearLayout) frame.getChildAt(0);
        assertTrue(((TextView) error.getChildAt(0)).getText().length() > 0);
        // Play services has no resolution to offer under Robolectric, so no button
        assertNull(error.findViewById(android.R.id.button1));
    }

    @Test
    public void objectWrapperStubAsInterface() {
        // Null maps to null, and a local stub is returned as it is. A plain Binder is wrapped in
        // an ObjectWrapperProxy whose asBinder gives back that same Binder.
        assertNull(ObjectWrapper.ObjectWrapperStub.asInterface(null));
        ObjectWrapper.ObjectWrapperStub local = new ObjectWrapper.ObjectWrapperStub();
        assertSame(local, ObjectWrapper.ObjectWrapperStub.asInterface(local));
        Binder remote = new Binder();
        ObjectWrapper proxy = ObjectWrapper.ObjectWrapperStub.asInterface(remote);
        assertTrue(proxy instanceof ObjectWrapper.ObjectWrapperStub.ObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
    }
}
