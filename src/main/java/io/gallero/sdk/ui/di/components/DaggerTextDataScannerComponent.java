/*
 * Builds the dependency graph for the text-data scanner activity and injects it. Builder collects
 * three modules and a required SDKUIComponent, filling in default modules when none were given,
 * and build hands them to TextDataScannerComponentImpl. Its initialize method wires providers in
 * dependency order, ending in a ViewModelProvider.Factory backed by a two-entry map of view model
 * providers. The two view model providers and the factory are wrapped in DoubleCheck, so each
 * component instance reuses one of each across every inject call. The context and recognizer are
 * fetched from the parent SDKUIComponent each time they are asked for.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.TextDataScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.generictext.BaseTextDataScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity;
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerTextDataScannerComponent {
  // Private so that instances come only through builder().
  private DaggerTextDataScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Every setter rejects null at once through Preconditions.checkNotNull, so a missing value can
  // only mean the setter was never called.
  public static final class Builder {
    private TextDataScannerCameraViewModule textDataScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder textDataScannerCameraViewModule(
        TextDataScannerCameraViewModule textDataScannerCameraViewModule) {
      this.textDataScannerCameraViewModule = Preconditions.checkNotNull(textDataScannerCameraViewModule);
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
     * Modules left unset are replaced by new no-arg instances and stored back into the builder, so
     * a second build reuses those same module objects. An unset sDKUIComponent makes
     * checkBuilderRequirement throw IllegalStateException, because it has no default. Each call
     * returns a new component with its own memoized providers.
     */
    public TextDataScannerComponent build() {
      if (textDataScannerCameraViewModule == null) {
        this.textDataScannerCameraViewModule = new TextDataScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new TextDataScannerComponentImpl(textDataScannerCameraViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  private static final class TextDataScannerComponentImpl implements TextDataScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private final TextDataScannerComponentImpl textDataScannerComponentImpl = this;

    private Provider<GenericTextRecognizer> genericTextRecognizerProvider;

    private Provider<ViewModel> provideTextDataScannerViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    /**
     * Only the parent component is kept as a field, because injectTextDataScannerActivity reads
     * camera UI settings from it directly; the modules are used only while initialize builds the
     * providers.
     */
    private TextDataScannerComponentImpl(TextDataScannerCameraViewModule textDataScannerCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(textDataScannerCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Each provider is created after the providers it takes: recognizer before the text view
     * model, context before the permission use case, the use case before the permission view
     * model, both view models before the map, and the map before the factory. Moving a line above
     * its inputs would pass a still-null field into the factory it builds.
     */
    private void initialize(final TextDataScannerCameraViewModule textDataScannerCameraViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.genericTextRecognizerProvider = new GenericTextRecognizerProvider(sDKUIComponentParam);
      // DoubleCheck builds the text scanner view model on its first get and returns that same
      // object afterwards, so the recognizer is requested from the parent only once per component.
      this.provideTextDataScannerViewModelProvider = DoubleCheck.provider(TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory.create(textDataScannerCameraViewModuleParam, genericTextRecognizerProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // This provider is not wrapped, but it is read only from the memoized provider below, so in
      // practice it is resolved once.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // The map is built with capacity 2 and holds exactly two keys,
      // TextDataScannerCameraViewModel.class and PermissionViewModel.class. The
      // PermissionViewModel entry is supplied by
      // PermissionsModule_ProvideBarcodeCameraViewModelFactory.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(TextDataScannerCameraViewModel.class, provideTextDataScannerViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider).build();
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(TextDataScannerActivity activity) {
      injectTextDataScannerActivity(activity);
    }

    /**
     * Camera UI settings go in first, then the factory. A null cameraUiSettings from the parent
     * raises NullPointerException through checkNotNullFromComponent before the factory is set. The
     * instance is returned only for chaining, and inject ignores it.
     */
    private TextDataScannerActivity injectTextDataScannerActivity(TextDataScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseTextDataScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Forwards every get to the parent with no caching, and turns a null context into a
     * NullPointerException.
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
     * Same forwarding pattern as ProvideContextProvider, for the recognizer: one parent call per
     * get, and null is rejected.
     */
    private static final class GenericTextRecognizerProvider implements Provider<GenericTextRecognizer> {
      private final SDKUIComponent sDKUIComponent;

      GenericTextRecognizerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public GenericTextRecognizer get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.genericTextRecognizer());
      }
    }
  }
}
