/*
 * Builds the dependency graph for the check-recognizer screen and injects it into
 * CheckRecognizerActivity. The Builder collects four modules, creating defaults for any that were
 * not given, plus a required SDKUIComponent; build() passes them to CheckRecognizerComponentImpl,
 * whose initialize method wires the providers in dependency order. The Context, CheckRecognizer,
 * ContourDetector, ImageProcessor and result-repository set are fetched again from SDKUIComponent
 * on each get(). The result repository, both view models and the ViewModelProvider.Factory are
 * memoized by DoubleCheck, so each lives once per component instance. inject() sets the camera UI
 * settings and that factory on the activity.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.CheckModule;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.check.BaseCheckRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.check.CheckCameraViewModel;
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Only reachable through builder(); the private constructor keeps the class from being
 * instantiated.
 */
public final class DaggerCheckRecognizerComponent {
  private DaggerCheckRecognizerComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each setter rejects null at once through Preconditions.checkNotNull, which throws
   * NullPointerException, and returns the builder for chaining; calling a setter twice keeps the
   * last value.
   */
  public static final class Builder {
    private CheckModule checkModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    /**
     * The only input with no default: build() throws IllegalStateException from
     * checkBuilderRequirement if this was never set.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder checkModule(CheckModule checkModule) {
      this.checkModule = Preconditions.checkNotNull(checkModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Unset modules are created with their no-argument constructors, so a caller only has to
     * supply sDKUIComponent(...). Each call creates a new component with new DoubleCheck wrappers,
     * so two components built from the same builder share the module objects but not the memoized
     * view models or factory.
     */
    public CheckRecognizerComponent build() {
      if (checkModule == null) {
        this.checkModule = new CheckModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new CheckRecognizerComponentImpl(checkModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * Every provider field is assigned once, in initialize, and is never reassigned afterwards, so
   * all injections through one instance share the same memoized objects.
   */
  private static final class CheckRecognizerComponentImpl implements CheckRecognizerComponent {
    /**
     * Kept as a field because injectCheckRecognizerActivity reads cameraUiSettings directly from
     * it rather than through a provider.
     */
    private final SDKUIComponent sDKUIComponent;

    private final CheckRecognizerComponentImpl checkRecognizerComponentImpl = this;

    private Provider<Context> provideContextProvider;

    private Provider<CheckRecognizer> checkRecognizerProvider;

    private Provider<ContourDetector> contourDetectorProvider;

    private Provider<ImageProcessor> imageProcessorProvider;

    /**
     * Supplies the IDispatchersProvider from DispatchersModule; it has no DoubleCheck wrapper, so
     * each get() goes back to that module factory.
     */
    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<Set<ResultRepository<Object>>> resultRepositoriesProvider;

    private Provider<ResultRepository<Object>> provideCheckRecognizerResultRepository$rtu_ui_bundle_releaseProvider;

    private Provider<ViewModel> provideCheckCameraViewModelProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    /**
     * Produces the ViewModel registered under PermissionViewModel.class, built from the permission
     * use case.
     */
    private Provider<ViewModel> provideBarcodeCameraViewModelProvider2;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private CheckRecognizerComponentImpl(CheckModule checkModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(checkModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    /**
     * Order matters because later lines read earlier fields as arguments. For example, moving the
     * resultRepositoriesProvider assignment below the repository factory would pass a null
     * provider into create, and the fault would only appear when get() runs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CheckModule checkModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      this.checkRecognizerProvider = new CheckRecognizerProvider(sDKUIComponentParam);
      this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
      this.imageProcessorProvider = new ImageProcessorProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.resultRepositoriesProvider = new ResultRepositoriesProvider(sDKUIComponentParam);
      // DoubleCheck keeps a single repository per component, built from the set that
      // SDKUIComponent supplies.
      this.provideCheckRecognizerResultRepository$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory.create(checkModuleParam, resultRepositoriesProvider));
      // The camera view model takes the recognizer, contour detector, image processor, dispatchers
      // and the memoized repository. DoubleCheck makes every get() on this provider return the
      // first view model it created.
      this.provideCheckCameraViewModelProvider = DoubleCheck.provider(CheckModule_ProvideCheckCameraViewModelFactory.create(checkModuleParam, checkRecognizerProvider, contourDetectorProvider, imageProcessorProvider, provideBarcodeCameraViewModelProvider, provideCheckRecognizerResultRepository$rtu_ui_bundle_releaseProvider));
      // Not memoized here: each get() asks the factory again, with the Context taken from
      // SDKUIComponent.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.provideBarcodeCameraViewModelProvider2 = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Two entries, and the builder is sized for two. Each entry maps a ViewModel class to its
      // provider, so no view model is built until that entry's get() is called.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(CheckCameraViewModel.class, provideCheckCameraViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider2).build();
      // Memoized, so every activity injected by this component receives the same
      // ViewModelProvider.Factory.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(CheckRecognizerActivity activity) {
      injectCheckRecognizerActivity(activity);
    }

    /**
     * Sets camera UI settings first, then the factory. The settings must be non-null, or
     * checkNotNullFromComponent throws NullPointerException. The first call to
     * bindViewModelFactoryProvider.get() is what builds the factory. Returns the same instance it
     * was given.
     */
    private CheckRecognizerActivity injectCheckRecognizerActivity(
        CheckRecognizerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseCheckRecognizerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * This adapter and the ones below each keep the SDKUIComponent and ask it again on every
     * get(), with no caching. A null answer throws NullPointerException.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }

    /**
     * Feeds the check camera view model.
     */
    private static final class CheckRecognizerProvider implements Provider<CheckRecognizer> {
      private final SDKUIComponent sDKUIComponent;

      CheckRecognizerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public CheckRecognizer get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.checkRecognizer());
      }
    }

    /**
     * Feeds the check camera view model alongside the recognizer.
     */
    private static final class ContourDetectorProvider implements Provider<ContourDetector> {
      private final SDKUIComponent sDKUIComponent;

      ContourDetectorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ContourDetector get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector());
      }
    }

    /**
     * Feeds the check camera view model.
     */
    private static final class ImageProcessorProvider implements Provider<ImageProcessor> {
      private final SDKUIComponent sDKUIComponent;

      ImageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ImageProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.imageProcessor());
      }
    }

    /**
     * Returns the whole set from SDKUIComponent; an empty set passes the null check and reaches
     * the repository factory unchanged.
     */
    private static final class ResultRepositoriesProvider implements Provider<Set<ResultRepository<Object>>> {
      private final SDKUIComponent sDKUIComponent;

      ResultRepositoriesProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Set<ResultRepository<Object>> get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.resultRepositories());
      }
    }
  }
}
