/*
 * Wires the medical certificate recognizer screen's dependencies with Dagger. Four modules are
 * optional, and SDKUIComponent is required. Besides the recognizer and a context, the component
 * pulls a set of result repositories from SDKUIComponent and passes it to
 * MedicalCertificateCameraViewModule to obtain one ResultRepository. That repository, the
 * recognizer and an IDispatchersProvider feed MedicalCertificateCameraViewModel. Inject gives the
 * activity camera UI settings and a cached factory backed by a map for that view model and
 * PermissionViewModel, and the providers are resolved lazily, first during inject.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mc.BaseMedicalCertificateRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel;
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class DaggerMedicalCertificateRecognizerComponent {
  private DaggerMedicalCertificateRecognizerComponent() {
  }

  /**
   * Each call returns a fresh builder with nothing set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects inputs for one component; setters chain, and only sDKUIComponent must be called
   * before build.
   */
  public static final class Builder {
    private MedicalCertificateCameraViewModule medicalCertificateCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder medicalCertificateCameraViewModule(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModule) {
      this.medicalCertificateCameraViewModule = Preconditions.checkNotNull(medicalCertificateCameraViewModule);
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

    /**
     * Null throws NullPointerException; omitting the call instead gets a default DispatchersModule
     * in build.
     */
    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * All four modules default to no-argument instances when unset. SDKUIComponent has no default,
     * and leaving it unset throws IllegalStateException. Two builds from one builder share module
     * objects but not cached instances.
     */
    public MedicalCertificateRecognizerComponent build() {
      if (medicalCertificateCameraViewModule == null) {
        this.medicalCertificateCameraViewModule = new MedicalCertificateCameraViewModule();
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
      return new MedicalCertificateRecognizerComponentImpl(medicalCertificateCameraViewModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class MedicalCertificateRecognizerComponentImpl implements MedicalCertificateRecognizerComponent {
    /**
     * Kept directly so inject can read camera UI settings without a provider.
     */
    private final SDKUIComponent sDKUIComponent;

    private final MedicalCertificateRecognizerComponentImpl medicalCertificateRecognizerComponentImpl = this;

    private Provider<MedicalCertificateRecognizer> mcScannerProvider;

    /**
     * Supplies the IDispatchersProvider from DispatchersModule and is not wrapped in DoubleCheck.
     */
    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * Cached, so the repository the module derives from the set is made once per component;
     * resolving it first calls resultRepositoriesProvider.get.
     */
    private Provider<ResultRepository<Object>> provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseProvider;

    private Provider<ViewModel> provideMedicalCertificateRecognizerViewModelProvider;

    /**
     * The set itself comes from SDKUIComponent, and this component only passes it on to the
     * module.
     */
    private Provider<Set<ResultRepository<Object>>> resultRepositoriesProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    /**
     * Provides PermissionViewModel, keyed under that class in the map below.
     */
    private Provider<ViewModel> providePermissionViewModelProvider;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private MedicalCertificateRecognizerComponentImpl(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(medicalCertificateCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    /**
     * Each create call captures provider fields assigned before it, so inputs come first. The
     * recognizer, dispatchers and repository set come before the single repository, all of these
     * before the view model, both view models before the map, and the map before the factory.
     * Moving a line up would wire a null field.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
        final MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.mcScannerProvider = new McScannerProvider(sDKUIComponentParam);
      // Passed only to the cached view model provider below, so it is read when that view model is
      // first built.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.resultRepositoriesProvider = new ResultRepositoriesProvider(sDKUIComponentParam);
      this.provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory.create(medicalCertificateCameraViewModuleParam, resultRepositoriesProvider));
      // Cached: the first get builds the view model from the module, the recognizer, the
      // dispatchers provider and the cached repository, and later gets return the same instance.
      this.provideMedicalCertificateRecognizerViewModelProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory.create(medicalCertificateCameraViewModuleParam, mcScannerProvider, provideBarcodeCameraViewModelProvider, provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Uncached here; it is consumed only by the cached permission view model provider.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.providePermissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Two entries, matching builder(2). The values are providers, so each view model is created
      // only when its provider is asked.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(MedicalCertificateCameraViewModel.class, provideMedicalCertificateRecognizerViewModelProvider).put(PermissionViewModel.class, providePermissionViewModelProvider).build();
      // Cached, so every inject on this component hands out the same factory.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(MedicalCertificateRecognizerActivity activity) {
      injectMedicalCertificateRecognizerActivity(activity);
    }

    /**
     * Settings are fetched from SDKUIComponent on each call, and a null result throws
     * NullPointerException before the factory is set; the first call is what first resolves the
     * factory and, through it, the chain above.
     */
    private MedicalCertificateRecognizerActivity injectMedicalCertificateRecognizerActivity(
        MedicalCertificateRecognizerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMedicalCertificateRecognizerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Calls SDKUIComponent.mcScanner on each get and throws NullPointerException on a null result.
     */
    private static final class McScannerProvider implements Provider<MedicalCertificateRecognizer> {
      private final SDKUIComponent sDKUIComponent;

      McScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public MedicalCertificateRecognizer get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.mcScanner());
      }
    }

    /**
     * Calls SDKUIComponent.resultRepositories on each get; a null set throws NullPointerException,
     * while an empty set is passed on as is.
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

    /**
     * Calls SDKUIComponent.provideContext on each get for the camera permission use case; a null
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
