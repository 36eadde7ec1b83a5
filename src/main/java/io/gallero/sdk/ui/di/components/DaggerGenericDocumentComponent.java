/*
 * Wires the generic document recognizer screen through Dagger providers. A caller gets a Builder,
 * supplies an SDKUIComponent and optionally three modules, then calls build. The component's
 * constructor runs initialize once. It chains providers that read the recognizer, result
 * repositories and Context from the parent SDKUIComponent, passes them through module factories,
 * and ends in three view model providers. Those are collected into a class-keyed map behind one
 * ViewModelProvider.Factory, which inject hands to a GenericDocumentRecognizerActivity together
 * with the camera UI settings.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.genericdocument.BaseGenericDocumentRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class DaggerGenericDocumentComponent {
  private DaggerGenericDocumentComponent() {
  }

  /**
   * Each call returns a new Builder, so each component built from it has its own memoized session,
   * view models and factory.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every dependency in this graph comes from the parent sDKUIComponent or from the three modules;
   * nothing is cached outside this instance.
   */
  private static final class GenericDocumentComponentImpl implements GenericDocumentComponent {
    /**
     * Kept so that injection can read cameraUiSettings directly from the parent; the other parent
     * values are reached through the adapter providers below.
     */
    private final SDKUIComponent sDKUIComponent;

    private final GenericDocumentComponentImpl genericDocumentComponentImpl = this;

    /**
     * Unscoped: every get asks the parent again. It is only read through the memoized provider on
     * the next field.
     */
    private Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider;

    /**
     * Wrapped in DoubleCheck, so the module method runs at most once per component and the session
     * and camera view model draw the same recognizer.
     */
    private Provider<GenericDocumentRecognizer> provideGenericDocumentRecognizer$rtu_ui_bundle_releaseProvider;

    private Provider<GenericDocumentScanningSession> provideGenericDocumentSession$rtu_ui_bundle_releaseProvider;

    private Provider<ViewModel> provideGenericDocumentCameraViewModelProvider;

    private Provider<Set<ResultRepository<Object>>> resultRepositoriesProvider;

    private Provider<ResultRepository<Object>> provideGenericDocumentResultRepository$rtu_ui_bundle_releaseProvider;

    private Provider<ViewModel> provideGenericDocumentFieldListViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

    /**
     * Maps each view model class to the provider that builds it; the factory below looks up
     * requested classes here.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private GenericDocumentComponentImpl(GenericDocumentModule genericDocumentModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(genericDocumentModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Assignment order matters, because each create call captures the provider field as it stands
     * at that moment. Moving a line above the one that assigns its input would pass null into the
     * factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final GenericDocumentModule genericDocumentModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.genericDocumentRecognizerProvider = new GenericDocumentRecognizerProvider(sDKUIComponentParam);
      this.provideGenericDocumentRecognizer$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory.create(genericDocumentModuleParam, genericDocumentRecognizerProvider));
      // One scoped session is shared by the camera and the field list view models.
      this.provideGenericDocumentSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory.create(genericDocumentModuleParam, provideGenericDocumentRecognizer$rtu_ui_bundle_releaseProvider));
      // The camera view model takes both the memoized session and the memoized recognizer
      // providers, so both refer to the same single instances.
      this.provideGenericDocumentCameraViewModelProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory.create(genericDocumentModuleParam, provideGenericDocumentSession$rtu_ui_bundle_releaseProvider, provideGenericDocumentRecognizer$rtu_ui_bundle_releaseProvider));
      // Like the recognizer adapter, this is unscoped, and only the memoized repository provider
      // on the next line reads it.
      this.resultRepositoriesProvider = new ResultRepositoriesProvider(sDKUIComponentParam);
      this.provideGenericDocumentResultRepository$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory.create(genericDocumentModuleParam, resultRepositoriesProvider));
      this.provideGenericDocumentFieldListViewModelProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory.create(genericDocumentModuleParam, provideGenericDocumentSession$rtu_ui_bundle_releaseProvider, provideGenericDocumentResultRepository$rtu_ui_bundle_releaseProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Not wrapped in DoubleCheck: each get builds a new use case, bound to the Context supplied
      // by the parent.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Three entries, matching the builder capacity of 3. For example, asking the factory for
      // GenericDocumentFieldListViewModel.class selects
      // provideGenericDocumentFieldListViewModelProvider, which yields the same memoized instance
      // every time.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3).put(GenericDocumentCameraViewModel.class, provideGenericDocumentCameraViewModelProvider).put(GenericDocumentFieldListViewModel.class, provideGenericDocumentFieldListViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider).build();
      // Memoized, so every activity injected by this component receives the same factory object.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(GenericDocumentRecognizerActivity genericDocumentRecognizerActivity) {
      injectGenericDocumentRecognizerActivity(genericDocumentRecognizerActivity);
    }

    /**
     * The camera UI settings are fetched from the parent on each injection, and
     * checkNotNullFromComponent throws if the parent returns null. The view model factory, in
     * contrast, comes from the memoized provider.
     */
    private GenericDocumentRecognizerActivity injectGenericDocumentRecognizerActivity(
        GenericDocumentRecognizerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseGenericDocumentRecognizerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts the parent's accessor to a Provider and fails with an exception if the parent returns
     * null.
     */
    private static final class GenericDocumentRecognizerProvider implements Provider<GenericDocumentRecognizer> {
      private final SDKUIComponent sDKUIComponent;

      GenericDocumentRecognizerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public GenericDocumentRecognizer get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.genericDocumentRecognizer());
      }
    }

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
   * Collects the modules and parent component. Module setters are optional; the parent component
   * is required by build.
   */
  public static final class Builder {
    private GenericDocumentModule genericDocumentModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * A null argument fails here at once, not later in build.
     */
    public Builder genericDocumentModule(GenericDocumentModule genericDocumentModule) {
      this.genericDocumentModule = Preconditions.checkNotNull(genericDocumentModule);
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
     * Unset modules are replaced with new default instances and stored back into the builder. For
     * example, if only sDKUIComponent was set, three default modules are created and a second
     * build reuses them, though each build still creates a separate component. A missing
     * sDKUIComponent makes checkBuilderRequirement throw before any provider is created.
     */
    public GenericDocumentComponent build() {
      if (genericDocumentModule == null) {
        this.genericDocumentModule = new GenericDocumentModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new GenericDocumentComponentImpl(genericDocumentModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }
}
