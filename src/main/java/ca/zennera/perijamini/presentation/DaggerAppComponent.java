/*
 * Implements the app's dependency graph as nested component classes. AppComponentImpl holds the
 * app-wide singletons, and builders created from it produce activity-retained, activity, fragment,
 * view-model and service components. Each child keeps references to its parents so it can read
 * their providers. Every binding is a SwitchingProvider that picks its construction code by an
 * integer id. Wrapping a provider in DoubleCheck makes it create its object once and return it
 * afterwards, while unwrapped bindings such as BleConnector and PerijaViewModel are built fresh on
 * each request. Field injection goes through static injector helpers that assign fields on the
 * target.
 */
package ca.zennera.perijamini.presentation;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import ca.zennera.perijamini.data.db.AppDatabase;
import ca.zennera.perijamini.presentation.common.ResultBarChartFragment;
import ca.zennera.perijamini.presentation.common.ResultBarChartSetters;
import ca.zennera.perijamini.presentation.perija_screen.MainActivity;
import ca.zennera.perijamini.presentation.perija_screen.MainActivityFieldInjector;
import ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel;
import ca.zennera.perijamini.presentation.perija_screen.PerijaViewModelKey;
import ca.zennera.perijamini.presentation.report.ReportActivity;
import ca.zennera.perijamini.presentation.report.ReportActivityFieldInjector;
import ca.zennera.perijamini.presentation.result.AutomaticLeakJudgeFieldInjector;
import ca.zennera.perijamini.presentation.result.AutomaticLeakJudgeFragment;
import ca.zennera.perijamini.presentation.result.DataManagementFragment;
import ca.zennera.perijamini.presentation.result.DataManagementFieldInjector;
import ca.zennera.perijamini.presentation.result.ResultFragment;
import ca.zennera.perijamini.presentation.splash_screen.SplashScreenFieldInjector;
import ca.zennera.perijamini.presentation.splash_screen.SplashScreenActivity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import database.SignalDataDao;
import datasource.BleConnector;
import datasource.PerijaStorageImpl;
import device.DeviceController;
import device.Firmware;
import di.AppModule;
import di.LocationModule;
import di.DaoModule;
import di.DatabaseModule;
import di.DeviceModule;
import di.RepositoryModule;
import di.StateModule;
import alj.AljProcessor;
import app.profile.BaseProfileFragment;
import app.profile.ProfileViewFragment;
import app.profile.StorageInjector;
import repository.SignalDataRepository;
import state.PerijaStateProvider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class DaggerAppComponent {
    /**
     * Entry point used by BaseHiltActivity's component supplier; applicationModule() must be
     * called before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Required input; build() throws if applicationModule() was never called.
         */
        private ApplicationContextModule applicationContextModule;
        /**
         * This builder has no setter for this field, so build() always fills it with a default
         * AppModule.
         */
        private AppModule appModule;

        private Builder() {
        }

        public Builder applicationModule(
                ApplicationContextModule module) {
            // checkNotNull rejects a null module here, at the call, rather than later at build().
            this.applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        public AppComponent build() {
            // Throws IllegalStateException naming ApplicationContextModule when it is still null.
            Preconditions.checkBuilderRequirement(this.applicationContextModule,
                    ApplicationContextModule.class);
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }

            // Each build() makes a separate root component with its own singletons, so the app
            // must build it only once to share them.
            return new AppComponentImpl(
                    this.applicationContextModule, this.appModule);
        }
    }

    /**
     * Collects the SavedStateHandle and ViewModelLifecycle that Hilt's view-model factory supplies
     * for each ViewModel, then creates a ViewModelComponentImpl. A fresh builder is made by each
     * getHiltInternalFactoryFactory() call.
     */
    private static final class ViewModelComponentBuilder implements ca.zennera.perijamini.presentation.ViewModelComponentBuilder {
        private final AppComponentImpl componentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelComponentBuilder(AppComponentImpl componentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.componentImpl = componentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(
                ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public AppViewModelComponent build() {
            // Both setters must have been called before build(); a missing one throws
            // IllegalStateException.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(componentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * Needs no inputs; each build() gives a new retained component with its own cached
     * ActivityRetainedLifecycle.
     */
    private static final class ActivityRetainedComponentBuilder implements ca.zennera.perijamini.presentation.ActivityRetainedComponentBuilder {
        private final AppComponentImpl componentImpl;

        private ActivityRetainedComponentBuilder(AppComponentImpl componentImpl) {
            this.componentImpl = componentImpl;
        }

        @Override
        public AppActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(componentImpl);
        }
    }

    /**
     * Each build() creates a new ServiceComponentImpl, so its DoubleCheck bindings are single per
     * component, not per app.
     */
    private static final class ServiceComponentBuilder implements ca.zennera.perijamini.presentation.ServiceComponentBuilder {
        private final AppComponentImpl componentImpl;
        private Service service;

        private ServiceComponentBuilder(AppComponentImpl componentImpl) {
            this.componentImpl = componentImpl;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            // A null service throws at once; build() throws as well if this setter was never
            // called.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public AppServiceComponent build() {
            Preconditions.checkBuilderRequirement(this.service, Service.class);
            return new ServiceComponentImpl(componentImpl, service);
        }
    }

    /**
     * Carries all three parent components so the fragment component can read app providers and
     * delegate to the activity component.
     */
    private static final class FragmentComponentBuilder implements ca.zennera.perijamini.presentation.FragmentComponentBuilder {
        private final AppComponentImpl componentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityComponentImpl activityComponentImpl;
        private Fragment fragment;

        private FragmentComponentBuilder(AppComponentImpl componentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl) {
            this.componentImpl = componentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public AppFragmentComponent build() {
            // The fragment is required to build, though injection reads only the parents'
            // providers.
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentComponentImpl(componentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
        }
    }

    /**
     * Built by ActivityRetainedComponentImpl.activityComponentBuilder(), so every activity
     * component shares that retained parent.
     */
    private static final class ActivityComponentBuilder implements ca.zennera.perijamini.presentation.ActivityComponentBuilder {
        private final AppComponentImpl componentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private Activity activity;

        private ActivityComponentBuilder(AppComponentImpl componentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.componentImpl = componentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AppActivityComponent build() {
            // A missing activity throws IllegalStateException here.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityComponentImpl(componentImpl, activityRetainedComponentImpl, activity);
        }
    }

    /**
     * Component for one view model; its only binding is PerijaViewModel.
     */
    private static final class ViewModelComponentImpl extends AppViewModelComponent {
        private final AppComponentImpl componentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        /**
         * Self-reference handed to SwitchingProvider so the provider can reach this component's
         * members.
         */
        private final ViewModelComponentImpl viewModelComponentImpl = this;
        /**
         * Not wrapped in DoubleCheck, so each get() constructs a new PerijaViewModel.
         */
        private Provider<PerijaViewModel> perijaViewModelProvider;

        private ViewModelComponentImpl(AppComponentImpl componentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                SavedStateHandle savedStateHandleParam,
                ViewModelLifecycle viewModelLifecycleParam) {
            this.componentImpl = componentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;

            initialize(savedStateHandleParam, viewModelLifecycleParam);

        }

        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandle savedStateHandleParam,
                final ViewModelLifecycle viewModelLifecycleParam) {
            this.perijaViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // Hilt's factory looks view models up in this map by class name, so the key must equal
            // PerijaViewModel's fully qualified name. The raw Provider cast lets a
            // Provider<PerijaViewModel> stand in for Provider<ViewModel>.
            return Collections.<String, Provider<ViewModel>>singletonMap("ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel", ((Provider) perijaViewModelProvider));
        }

        /**
         * Chooses what to build from id; any id without a case throws AssertionError, so each id
         * used at construction needs a matching case.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl componentImpl;
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            private final ViewModelComponentImpl viewModelComponentImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl componentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.componentImpl = componentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // PerijaViewModel
                    // Both arguments come from app-wide DoubleCheck providers, so every
                    // PerijaViewModel shares the same storage and state provider instances.
                    return (T) new PerijaViewModel(componentImpl.perijaStorageProvider.get(), componentImpl.perijaStateProviderProvider.get());

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Service-scoped bindings. The FusedLocationProviderClient and DeviceController live as long as this
     * component and belong to one service only.
     */
    private static final class ServiceComponentImpl extends AppServiceComponent {
        private final AppComponentImpl componentImpl;
        /**
         * Self-reference passed to SwitchingProvider so the DeviceController case can reach
         * fusedLocationClientProvider.
         */
        private final ServiceComponentImpl serviceComponentImpl = this;
        private Provider<FusedLocationProviderClient> fusedLocationClientProvider;
        private Provider<DeviceController> deviceControllerProvider;

        private ServiceComponentImpl(AppComponentImpl componentImpl, Service serviceParam) {
            this.componentImpl = componentImpl;


            initialize(serviceParam);

        }

        /**
         * Unscoped: each call builds a new BleConnector from the application context and the
         * app-wide AppDatabase. injectService calls it once per injection.
         */
        private BleConnector bleConnector() {
            return new BleConnector(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), componentImpl.appDatabaseProvider.get());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final Service serviceParam) {
            // Both are DoubleCheck-wrapped, so each is created at most once per service. The order
            // here does not matter, because the DeviceController case reads
            // fusedLocationClientProvider only when get() runs, after both fields are set.
            this.fusedLocationClientProvider = DoubleCheck.provider(new SwitchingProvider<FusedLocationProviderClient>(componentImpl, serviceComponentImpl, 1));
            this.deviceControllerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceController>(componentImpl, serviceComponentImpl, 0));
        }

        @Override
        public void inject(DataTransferService service) {
            injectService(service);
        }

        /**
         * Assigns seven fields in turn. Five come from app-wide singletons shared with activities
         * and fragments, the BleConnector is new, and the DeviceController is the one cached by
         * this service component.
         */
        private DataTransferService injectService(DataTransferService service) {
            // The first request here builds the state provider and, through it, PerijaStorageImpl
            // (app ids 6 then 1); later requests reuse both.
            DataTransferServiceInjector.injectPerijaStateProvider(service, componentImpl.perijaStateProviderProvider.get());
            // On first use this builds SignalDataRepository, then SignalDataDao, then AppDatabase
            // (app ids 5, 2, 3), each cached afterwards.
            DataTransferServiceInjector.injectSignalDataRepository(service, componentImpl.signalDataRepositoryProvider.get());
            DataTransferServiceInjector.injectPerijaStorage(service, componentImpl.perijaStorageProvider.get());
            DataTransferServiceInjector.injectBleConnector(service, bleConnector());
            DataTransferServiceInjector.injectFirmware(service, componentImpl.firmwareProvider.get());
            DataTransferServiceInjector.injectAljProcessor(service, componentImpl.aljProcessorProvider.get());
            // The DeviceController goes into the field named locationTracker.
            DataTransferServiceInjector.injectLocationTracker(service, deviceControllerProvider.get());
            return service;
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl componentImpl;
            private final ServiceComponentImpl serviceComponentImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl componentImpl,
                    ServiceComponentImpl serviceComponentImpl, int id) {
                this.componentImpl = componentImpl;
                this.serviceComponentImpl = serviceComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // DeviceController
                    // Example: the first deviceControllerProvider.get() calls
                    // fusedLocationClientProvider.get(), which builds the FusedLocationProviderClient.
                    // Later calls to either provider reuse those two instances.
                    return (T) DeviceModule.provideDeviceController(serviceComponentImpl.fusedLocationClientProvider.get());

                    case 1: // FusedLocationProviderClient
                    // Uses the application context held by the app component, not the Service
                    // passed to the builder.
                    return (T) LocationModule.provideFusedLocationClient(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Created by retainedComponentBuilder(); it hands out activity builders that share it, and
     * caches one ActivityRetainedLifecycle.
     */
    private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
        private final AppComponentImpl componentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

        private ActivityRetainedComponentImpl(AppComponentImpl componentImpl) {
            this.componentImpl = componentImpl;

            initialize();

        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // DoubleCheck keeps the first lifecycle returned, so every caller of
            // getActivityRetainedLifecycle() on this component gets the same object.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(componentImpl, activityRetainedComponentImpl, 0));
        }

        @Override
        public ca.zennera.perijamini.presentation.ActivityComponentBuilder activityComponentBuilder() {
            // Each call returns a new builder, but all of them point at this same retained
            // component.
            return new ActivityComponentBuilder(componentImpl, activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return activityRetainedLifecycleProvider.get();
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl componentImpl;
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl componentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.componentImpl = componentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // ActivityRetainedLifecycle
                    // Obtains the lifecycle from Hilt's own module factory.
                    return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create().get();

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Injects fragments from app-wide providers and delegates view-model factory lookup to its
     * activity component.
     */
    private static final class FragmentComponentImpl extends AppFragmentComponent {
        private final AppComponentImpl componentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityComponentImpl activityComponentImpl;
        private final FragmentComponentImpl fragmentComponentImpl = this;

        private FragmentComponentImpl(AppComponentImpl componentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
            this.componentImpl = componentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;


        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Fragments use the same view-model key set as their activity, and each call still
            // builds a fresh factory with a new ViewModelComponentBuilder.
            return activityComponentImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void inject(ResultBarChartFragment
        resultBarChartFragment) {
            injectBarChartFragment(resultBarChartFragment);
        }

        @Override
        public void inject(BaseProfileFragment fragment) {
            injectBaseProfileFragment(fragment);
        }

        @Override
        public void inject(ResultFragment
        resultFragment) {
        }

        @Override
        public void inject(DataManagementFragment fragment) {
            injectDataManagementFragment(fragment);
        }

        @Override
        public void inject(ProfileViewFragment fragment) {
            injectProfileViewFragment(fragment);
        }

        @Override
        public void injectFragment(AutomaticLeakJudgeFragment fragment) {
            injectAutomaticLeakJudgeFragment(fragment);
        }

        /**
         * All three values are app singletons, and the AljProcessor was itself built from this
         * same Firmware and storage.
         */
        private AutomaticLeakJudgeFragment injectAutomaticLeakJudgeFragment(AutomaticLeakJudgeFragment instance) {
            AutomaticLeakJudgeFieldInjector.injectPerijaStorage(instance, componentImpl.perijaStorageProvider.get());
            AutomaticLeakJudgeFieldInjector.injectAljProcessor(instance, componentImpl.aljProcessorProvider.get());
            AutomaticLeakJudgeFieldInjector.injectFirmware(instance, componentImpl.firmwareProvider.get());
            return instance;
        }

        /**
         * BaseProfileFragment and ProfileViewFragment receive the same single PerijaStorageImpl.
         */
        private BaseProfileFragment injectBaseProfileFragment(BaseProfileFragment
                instance) {
            StorageInjector.setStorage(instance, componentImpl.perijaStorageProvider.get());
            return instance;
        }

        private ProfileViewFragment injectProfileViewFragment(ProfileViewFragment
                instance) {
            StorageInjector.setStorage(instance, componentImpl.perijaStorageProvider.get());
            return instance;
        }

        /**
         * The first DAO request creates AppDatabase through app provider id 3 before building the
         * DAO.
         */
        private ResultBarChartFragment injectBarChartFragment(ResultBarChartFragment instance) {
            ResultBarChartSetters.setSignalDataDao(instance, componentImpl.signalDataDaoProvider.get());
            ResultBarChartSetters.setFirmware(instance, componentImpl.firmwareProvider.get());
            return instance;
        }

        private DataManagementFragment injectDataManagementFragment(DataManagementFragment instance) {
            // The repository shares the single DAO and database with ReportActivity and
            // ResultBarChartFragment.
            DataManagementFieldInjector.injectSignalDataRepository(instance, componentImpl.signalDataRepositoryProvider.get());
            return instance;
        }
    }

    /**
     * Component for one activity; it injects activity fields and builds the view-model factory and
     * fragment builders that hang off it.
     */
    private static final class ActivityComponentImpl extends AppActivityComponent {
        private final AppComponentImpl componentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityComponentImpl activityComponentImpl = this;

        private ActivityComponentImpl(AppComponentImpl componentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                Activity activityParam) {
            this.componentImpl = componentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;


        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Builds a new InternalFactoryFactory on each call from the view-model key set and a
            // fresh ViewModelComponentBuilder; Hilt uses the key set to decide which view models
            // go through this graph.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(componentImpl, activityRetainedComponentImpl));
        }

        @Override
        public ca.zennera.perijamini.presentation.FragmentComponentBuilder fragmentComponentBuilder() {
            // Fragment components share this activity component and its retained parent.
            return new FragmentComponentBuilder(componentImpl, activityRetainedComponentImpl, activityComponentImpl);
        }

        @Override
        public void inject(SplashScreenActivity splashActivity) {
            injectSplashActivity(splashActivity);
        }

        @Override
        public void injectActivity(ReportActivity reportActivity) {
            injectReportActivity(reportActivity);
        }

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        public Set<String> getViewModelKeys() {
            // The single key must name the same class as the map key in
            // ViewModelComponentImpl.getHiltViewModelMap() for Hilt to build PerijaViewModel
            // through that map.
            return Collections.<String>singleton(PerijaViewModelKey.getViewModelKey());
        }

        private SplashScreenActivity injectSplashActivity(SplashScreenActivity instance) {
            SplashScreenFieldInjector.injectPerijaStorage(instance, componentImpl.perijaStorageProvider.get());
            return instance;
        }

        private MainActivity injectMainActivity(MainActivity instance) {
            // MainActivity receives only the shared Firmware, which brings PerijaStorageImpl into
            // being if it did not exist yet.
            MainActivityFieldInjector.injectFirmware(instance, componentImpl.firmwareProvider.get());
            return instance;
        }

        /**
         * Four app singletons are assigned; the first DAO request also creates the database.
         */
        private ReportActivity injectReportActivity(ReportActivity instance) {
            ReportActivityFieldInjector.injectPerijaStorage(instance, componentImpl.perijaStorageProvider.get());
            ReportActivityFieldInjector.injectSignalDataDao(instance, componentImpl.signalDataDaoProvider.get());
            ReportActivityFieldInjector.injectFirmware(instance, componentImpl.firmwareProvider.get());
            ReportActivityFieldInjector.injectAljProcessor(instance, componentImpl.aljProcessorProvider.get());
            return instance;
        }
    }

    /**
     * Root component, meant to exist once per application. All seven of its providers are
     * DoubleCheck-wrapped, so each binding is an app-wide singleton created on its first get().
     */
    private static final class AppComponentImpl extends AppComponent {
        private final ApplicationContextModule applicationContextModule;
        private final AppModule appModule;
        /**
         * Self-reference given to SwitchingProvider and to the child builders so they can read
         * these providers.
         */
        private final AppComponentImpl appComponentImpl = this;
        private Provider<PerijaStorageImpl> perijaStorageProvider;
        private Provider<Firmware> firmwareProvider;
        private Provider<AppDatabase> appDatabaseProvider;
        private Provider<SignalDataDao> signalDataDaoProvider;
        private Provider<AljProcessor> aljProcessorProvider;
        private Provider<SignalDataRepository> signalDataRepositoryProvider;
        private Provider<PerijaStateProvider> perijaStateProviderProvider;

        private AppComponentImpl(ApplicationContextModule applicationContextModuleParam,
                               AppModule appModuleParam) {
            this.applicationContextModule = applicationContextModuleParam;
            this.appModule = appModuleParam;
            initialize(applicationContextModuleParam, appModuleParam);

        }

        @SuppressWarnings("unchecked")
        private void initialize(final ApplicationContextModule applicationContextModuleParam,
                               final AppModule appModuleParam) {
            // The order of assignment here does not matter, because providers read each other's
            // fields only inside get(), which runs after initialize() returns. Ids do not follow
            // field order: 0 is Firmware, 1 storage, 2 DAO, 3 database, 4 AljProcessor, 5
            // repository and 6 the state provider.
            this.perijaStorageProvider = DoubleCheck.provider(new SwitchingProvider<PerijaStorageImpl>(appComponentImpl,
                    1));
            this.firmwareProvider = DoubleCheck.provider(new SwitchingProvider<Firmware>(appComponentImpl, 0));
            this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(appComponentImpl, 3));
            this.signalDataDaoProvider = DoubleCheck.provider(new SwitchingProvider<SignalDataDao>(appComponentImpl,
                    2));
            this.aljProcessorProvider = DoubleCheck.provider(new SwitchingProvider<AljProcessor>(appComponentImpl, 4));
            this.signalDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SignalDataRepository>(appComponentImpl,
                    5));
            this.perijaStateProviderProvider = DoubleCheck.provider(new SwitchingProvider<PerijaStateProvider>(appComponentImpl, 6));
        }

        @Override
        public void inject(MyApp app) {
        }

        @Override
        public ca.zennera.perijamini.presentation.ServiceComponentBuilder serviceComponentBuilder() {
            // Each call yields a builder for a new, independent service component.
            return new ServiceComponentBuilder(appComponentImpl);
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // An empty set leaves Hilt's fragment getContext fix setting at its default.
            return Collections.<Boolean>emptySet();
        }

        @Override
        public ca.zennera.perijamini.presentation.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilder(appComponentImpl);
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl componentImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl componentImpl, int id) {
                this.componentImpl = componentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // Firmware
                    // Firmware depends on storage, so the first Firmware request also creates
                    // PerijaStorageImpl (id 1).
                    return (T) new Firmware(componentImpl.perijaStorageProvider.get());

                    case 1: // PerijaStorageImpl
                    return (T) new PerijaStorageImpl(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

                    case 2: // SignalDataDao
                    // Reads AppDatabase from id 3, so the database is created when the DAO is
                    // first needed, not when the component is built.
                    return (T) DaoModule.provideSignalDataDao(componentImpl.appModule, componentImpl.appDatabaseProvider.get());

                    case 3: // AppDatabase
                    return (T) DatabaseModule.provideDatabase(componentImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

                    case 4: // AljProcessor
                    // Example: with nothing created yet, the first get() builds Firmware, which
                    // first builds PerijaStorageImpl. The second argument then reuses that
                    // storage, so one storage instance backs both.
                    return (T) new AljProcessor(componentImpl.firmwareProvider.get(), componentImpl.perijaStorageProvider.get());

                    case 5: // SignalDataRepository
                    return (T) RepositoryModule.provideSignalDataRepository(componentImpl.appModule, componentImpl.signalDataDaoProvider.get());

                    case 6: // PerijaStateProvider
                    return (T) StateModule.provideStateProvider(componentImpl.perijaStorageProvider.get());

                    // An id outside 0 to 6 throws AssertionError; a new binding needs both a case
                    // here and a matching id in initialize().
                    default: throw new AssertionError(id);
                }
            }
        }
    }
}
