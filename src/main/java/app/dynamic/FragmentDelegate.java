/*
 * Lifecycle calls that DynamicFragment forwards once its delegate exists; each method mirrors the
 * fragment callback of the same name.
 */
package app.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentDelegate {

    void onCreate(Bundle savedInstanceState);

    /**
     * Its result becomes the only child of the FrameLayout that DynamicFragment.onCreateView
     * returned.
     */
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroy();

    void onDestroyView();

    void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState);

    void onLowMemory();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
