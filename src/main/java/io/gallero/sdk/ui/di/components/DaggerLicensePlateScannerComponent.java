/*
 * Wires the license plate scanner screen's dependencies with Dagger. A builder collects three
 * modules and the SDKUIComponent, and the component built from them injects a
 * LicensePlateScannerActivity. Every object comes from a chain of providers that the constructor
 * links once, and nothing is requested from SDKUIComponent until some provider's get runs, which
 * first happens during inject. The activity receives camera UI settings and a
 * ViewModelProvider.Factory backed by a two-entry map from view model class to provider, covering
 * LicensePlateScannerCameraViewModel and PermissionViewModel. The factory and both view model
 * providers are cached, so one component instance hands out the same objects on every call.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.ui.di.modules.LicensePlateScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.licenseplate.BaseLicensePlateScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerLicensePlateScannerComponent {
  private DaggerLicensePlateScannerComponent() {
  }

  /**
   * Each call returns a fresh builder with no modules or dependency set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects inputs for one component; each setter returns the builder for chaining, and build may
   * follow any subset of the module setters.
   */
  public static final class Builder {
    private LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Passing null throws NullPointerException rather than falling back to the default module
     * built in build.
     */
    public Builder licensePlateScannerCameraViewModule(
        LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModule) {
      this.licensePlateScannerCameraViewModule = Preconditions.checkNotNull(licensePlateScannerCameraViewModule);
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

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * The three modules are optional and get no-argument instances when unset, but SDKUIComponent
     * is required: if it is missing, checkBuilderRequirement throws IllegalStateException and no
     * component is made. Calling build twice on one builder yields two components that share the
     * same module objects but keep separate caches.
     */
    public LicensePlateScannerComponent build() {
      if (licensePlateScannerCameraViewModule == null) {
        this.licensePlateScannerCameraViewModule = new LicensePlateScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new LicensePlateScannerComponentImpl(licensePlateScannerCameraViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  /**
   * Holds the provider graph for one screen; the provider fields are assigned once in initialize
   * and then only read by inject.
   */
  private static final class LicensePlateScannerComponentImpl implements LicensePlateScannerComponent {
    /**
     * Kept directly because inject reads camera UI settings from it without going through a
     * provider.
     */
    private final SDKUIComponent sDKUIComponent;

    private final LicensePlateScannerComponentImpl licensePlateScannerComponentImpl = this;

    private Provider<LicensePlateScanner> licensePlateScannerProvider;

    private Provider<ViewModel> provideLicensePlateViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Cached, so every inject on this component gives the activity the same factory instance.
     */
    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private LicensePlateScannerComponentImpl(LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(licensePlateScannerCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Order matters: each create call captures provider fields assigned above it, so moving a line
     * ahead of its inputs would wire null into the chain. For example, the license plate view
     * model provider needs licensePlateScannerProvider set first, and the factory provider needs
     * the map, which in turn needs both view model providers.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
        final LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.licensePlateScannerProvider = new LicensePlateScannerProvider(sDKUIComponentParam);
      // DoubleCheck builds the view model on the first get and returns that same instance on every
      // later get.
      this.provideLicensePlateViewModelProvider = DoubleCheck.provider(LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory.create(licensePlateScannerCameraViewModuleParam, licensePlateScannerProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Left uncached here; the permission view model provider that consumes it is the cached one.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // The map holds providers, not view models, so neither view model is created until its own
      // provider is asked; the size 2 matches the two put calls.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(LicensePlateScannerCameraViewModel.class, provideLicensePlateViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider).build();
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(LicensePlateScannerActivity activity) {
      injectLicensePlateScannerActivity(activity);
    }

    /**
     * Camera UI settings are fetched from SDKUIComponent on every inject, and a null result throws
     * NullPointerException before the factory is touched; the first inject is also what first
     * resolves the factory provider.
     */
    private LicensePlateScannerActivity injectLicensePlateScannerActivity(
        LicensePlateScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseLicensePlateScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts SDKUIComponent.licensePlateScanner into a Provider, calling it on each get; a null
     * result throws NullPointerException.
     */
    private static final class LicensePlateScannerProvider implements Provider<LicensePlateScanner> {
      private final SDKUIComponent sDKUIComponent;

      LicensePlateScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public LicensePlateScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.licensePlateScanner());
      }
    }

    /**
     * Same adapter for SDKUIComponent.provideContext, the input that CheckCameraPermissionUseCase
     * is built from.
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
  }
}
