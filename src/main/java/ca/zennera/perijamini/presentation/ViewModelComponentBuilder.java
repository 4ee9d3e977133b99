/*
 * Narrows Hilt's view model builder so each setter returns this type and build returns
 * AppViewModelComponent, which allows chained calls.
 */
package ca.zennera.perijamini.presentation;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

/** Hilt's builder, building this app's own component. */
public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    @Override
    ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

    @Override
    ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);

    @Override
    AppViewModelComponent build();
}
