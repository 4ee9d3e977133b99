/*
 * Abstract Dagger Hilt activity component with no body. It merges the three activity injectors
 * (MainActivityInjector, ReportActivityInjector, SplashActivityInjector) with Hilt's activity
 * marker, default ViewModel factory entry point and fragment-component builder entry point, so one
 * type serves them all.
 */
package ca.zennera.perijamini.presentation;

import ca.zennera.perijamini.presentation.perija_screen.MainActivityInjector;
import ca.zennera.perijamini.presentation.report.ReportActivityInjector;
import ca.zennera.perijamini.presentation.splash_screen.SplashActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AppActivityComponent implements MainActivityInjector, ReportActivityInjector, SplashActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
