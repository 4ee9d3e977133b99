/*
 * Abstract Hilt ViewModel component with no body, combining the ViewModel-component marker with
 * the entry point that supplies view-model factories.
 */
package ca.zennera.perijamini.presentation;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AppViewModelComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
