/*
 * Abstract Hilt fragment component with no body. It merges every fragment-level injector,
 * including FragmentInjector (used for ResultBarChartFragment) and the profile and result
 * injectors, with Hilt's fragment marker and default ViewModel factory entry point. One component
 * instance can therefore inject any of these fragment types.
 */
package ca.zennera.perijamini.presentation;

import ca.zennera.perijamini.presentation.common.FragmentInjector;
import ca.zennera.perijamini.presentation.result.AutomaticLeakJudgeInjector;
import ca.zennera.perijamini.presentation.result.ResultFragmentInjector;
import ca.zennera.perijamini.presentation.result.ResultInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import app.profile.BaseProfileComponent;
import app.profile.ProfileComponent;

public abstract class AppFragmentComponent implements FragmentInjector, BaseProfileComponent, ProfileComponent, AutomaticLeakJudgeInjector, ResultInjector, ResultFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
