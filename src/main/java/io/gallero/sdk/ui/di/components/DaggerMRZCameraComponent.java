/*
 * Wires the MRZ scanner screen's dependencies with Dagger. A builder gathers MrzModule, two
 * optional modules and SDKUIComponent, and the resulting component injects an MRZScannerActivity.
 * MrzModule has no default instance, so it must be supplied before build. Providers are linked
 * once in the constructor and resolved lazily, first during inject. Inject sets camera UI settings
 * and a cached ViewModelProvider.Factory backed by a map for MrzCameraViewModel and
 * PermissionViewModel.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ui.di.modules.MrzModule;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mrz.BaseMRZScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel;
import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerMRZCameraComponent {
  private DaggerMRZCameraComponent() {
  }

  /**
   * Each call returns a fresh builder; nothing is shared between builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects inputs for one component; setters chain, and only mrzModule and sDKUIComponent must
   * be called before build.
   */
  public static final class Builder {
    private MrzModule mrzModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Null throws NullPointerException here; leaving the module unset instead fails later in
     * build.
     */
    public Builder mrzModule(MrzModule mrzModule) {
      this.mrzModule = Preconditions.checkNotNull(mrzModule);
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
     * MrzModule is checked first and throws IllegalStateException if unset, because no default is
     * made for it. The other two modules fall back to no-argument instances, and a missing
     * SDKUIComponent also throws IllegalStateException.
     */
    public MRZCameraComponent build() {
      Preconditions.checkBuilderRequirement(mrzModule, MrzModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MRZCameraComponentImpl(mrzModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  private static final class MRZCameraComponentImpl implements MRZCameraComponent {
    /**
     * Kept directly so inject can read camera UI settings without a provider.
     */
    private final SDKUIComponent sDKUIComponent;

    private final MRZCameraComponentImpl mRZCameraComponentImpl = this;

    private Provider<MRZScanner> mrzScannerProvider;

    /**
     * Cached, so the session is built once per component from MrzModule alone, with no other
     * inputs.
     */
    private Provider<MrzScanningSession> provideMrzScanningSession$rtu_ui_bundle_releaseProvider;

    private Provider<ViewModel> provideMrzCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private MRZCameraComponentImpl(MrzModule mrzModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(mrzModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Each provider must be assigned before any create call that takes it. The scanner and session
     * providers come before the camera view model provider, both view model providers come before
     * the map, and the map comes before the factory; reordering would capture null fields.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MrzModule mrzModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.mrzScannerProvider = new MrzScannerProvider(sDKUIComponentParam);
      this.provideMrzScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory.create(mrzModuleParam));
      // On the first get this builds the view model from the module, the scanner from
      // SDKUIComponent and the cached session, and every later get returns that same instance.
      this.provideMrzCameraViewModelProvider = DoubleCheck.provider(MrzModule_ProvideMrzCameraViewModelFactory.create(mrzModuleParam, mrzScannerProvider, provideMrzScanningSession$rtu_ui_bundle_releaseProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Uncached here; it is read only through the cached permission view model provider below.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Two entries, matching builder(2); values stay providers, so a view model is created only
      // when its provider is asked.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(MrzCameraViewModel.class, provideMrzCameraViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider).build();
      // Cached, so repeated inject calls on one component share one factory and, through it, the
      // same cached view models.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(MRZScannerActivity activity) {
      injectMRZScannerActivity(activity);
    }

    /**
     * Settings are read from SDKUIComponent on each call, and a null result throws
     * NullPointerException before the factory is set; this is also where the provider chain is
     * first resolved.
     */
    private MRZScannerActivity injectMRZScannerActivity(MRZScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMRZScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Calls SDKUIComponent.mrzScanner on each get and throws NullPointerException if it returns
     * null.
     */
    private static final class MrzScannerProvider implements Provider<MRZScanner> {
      private final SDKUIComponent sDKUIComponent;

      MrzScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public MRZScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.mrzScanner());
      }
    }

    /**
     * Calls SDKUIComponent.provideContext on each get, for the camera permission use case; a null
     * result throws NullPointerException.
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
