/*
 * Wires the health insurance card scanner screen through Dagger providers. A Builder collects an
 * SDKUIComponent and optional modules, and build constructs the component, whose initialize chains
 * the parent's scanner into a camera view model and the parent's Context into a camera permission
 * use case and permission view model. Both view models are memoized, registered in a class-keyed
 * map and exposed through one memoized ViewModelProvider.Factory. inject sets the camera UI
 * settings and that factory on a HealthInsuranceCardScannerActivity.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.hic.BaseHealthInsuranceCardScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerHealthInsuranceCardCameraComponent {
  private DaggerHealthInsuranceCardCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the parent component and the provider chain; each instance keeps its own memoized view
   * models and factory.
   */
  private static final class HealthInsuranceCardCameraComponentImpl implements HealthInsuranceCardCameraComponent {
    private final SDKUIComponent sDKUIComponent;

    private final HealthInsuranceCardCameraComponentImpl healthInsuranceCardCameraComponentImpl = this;

    /**
     * Unscoped adapter: each get asks the parent for the scanner and throws if it returns null.
     */
    private Provider<HealthInsuranceCardScanner> ehicScannerProvider;

    /**
     * DoubleCheck ensures the camera view model is built once per component, so the scanner
     * provider is consumed through this single instance.
     */
    private Provider<ViewModel> provideHealthInsuranceCardCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

    /**
     * Maps each view model class to the provider that builds it; the factory below uses this map.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private HealthInsuranceCardCameraComponentImpl(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(healthInsuranceCardCameraModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Each create call captures the provider field current at that moment, so inputs must be
     * assigned before the providers that depend on them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.ehicScannerProvider = new EhicScannerProvider(sDKUIComponentParam);
      this.provideHealthInsuranceCardCameraViewModelProvider = DoubleCheck.provider(HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory.create(healthInsuranceCardCameraModuleParam, ehicScannerProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Not memoized: every get builds a new use case around the parent's Context.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Two entries, matching the builder capacity of 2. A request for PermissionViewModel.class
      // resolves to provideBarcodeCameraViewModelProvider, the provider built on the permission
      // use case.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(HealthInsuranceCardCameraViewModel.class, provideHealthInsuranceCardCameraViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider).build();
      // Memoized, so every activity injected by this component shares one factory.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(HealthInsuranceCardScannerActivity healthInsuranceCardScannerActivity) {
      injectHealthInsuranceCardScannerActivity(healthInsuranceCardScannerActivity);
    }

    /**
     * The camera UI settings are read from the parent on every injection, and a null value throws.
     * The factory comes from the memoized provider.
     */
    private HealthInsuranceCardScannerActivity injectHealthInsuranceCardScannerActivity(
        HealthInsuranceCardScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseHealthInsuranceCardScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    private static final class EhicScannerProvider implements Provider<HealthInsuranceCardScanner> {
      private final SDKUIComponent sDKUIComponent;

      EhicScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public HealthInsuranceCardScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.ehicScanner());
      }
    }

    /**
     * Adapts the parent's Context accessor to a Provider and fails if the parent returns null.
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

  /**
   * Module setters are optional; only the parent component must be supplied before build.
   */
  public static final class Builder {
    private HealthInsuranceCardCameraModule healthInsuranceCardCameraModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Rejects null immediately rather than at build time.
     */
    public Builder healthInsuranceCardCameraModule(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModule) {
      this.healthInsuranceCardCameraModule = Preconditions.checkNotNull(healthInsuranceCardCameraModule);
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
     * Missing modules become new default instances, stored back into the builder so that a later
     * build reuses them. A missing sDKUIComponent makes checkBuilderRequirement throw, and no
     * component is constructed.
     */
    public HealthInsuranceCardCameraComponent build() {
      if (healthInsuranceCardCameraModule == null) {
        this.healthInsuranceCardCameraModule = new HealthInsuranceCardCameraModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new HealthInsuranceCardCameraComponentImpl(healthInsuranceCardCameraModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }
}
