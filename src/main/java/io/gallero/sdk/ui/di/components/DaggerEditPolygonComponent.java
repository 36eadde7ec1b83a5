/*
 * Wires the objects a CroppingActivity needs, using a Builder to collect the modules and the
 * parent SDKUIComponent before the component is built. At construction, initialize links one
 * provider chain. Adapters pull ContourDetector, PageProcessor and PageFileStorage from the parent
 * component. These feed the crop-and-rotate and polygon-detection use cases, which in turn feed a
 * memoized EditPolygonViewModel provider. That provider is exposed through a
 * ViewModelProvider.Factory. inject then sets camera UI settings, that factory and the sapManager
 * on the activity.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideCropAndRotateUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideEditPolygonViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.CroppingActivity;
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import java.util.Map;

import javax.inject.Provider;

/**
 * Instances come only from builder(), because the constructor is private.
 */
public final class DaggerEditPolygonComponent {
  private DaggerEditPolygonComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class EditPolygonComponentImpl implements EditPolygonComponent {
    private final EditPolygonComponentImpl editPolygonComponentImpl = this;

    /**
     * Each provider field is assigned exactly once in initialize and is only read afterwards.
     */
    private Provider<ContourDetector> contourDetectorProvider;

    private Provider<PageProcessor> pageProcessorProvider;

    private Provider<PageFileStorage> pageFileStorageProvider;

    private Provider<CropAndRotateUseCase> provideCropAndRotateUseCaseProvider;

    private Provider<DetectPolygonOnPageUseCase> provideDetectPolygonOnPageUseCaseProvider;

    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<ViewModel> provideEditPolygonViewModelProvider;

    private Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    /**
     * Kept so that injection can read cameraUiSettings and sapManager from the parent each time
     * inject runs.
     */
    private final SDKUIComponent sDKUIComponent;

    private EditPolygonComponentImpl(ViewModelFactoryModule viewModelFactoryModuleParam,
        EditPolygonModule editPolygonModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      // Later providers in initialize take earlier ones as arguments, so they have to be created
      // in this order. Reordering them would pass a null provider into a factory.
      initialize(viewModelFactoryModuleParam, editPolygonModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ViewModelFactoryModule viewModelFactoryModuleParam,
        final EditPolygonModule editPolygonModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // The adapter holds no value of its own. Each get() asks the parent component again.
      this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
      this.pageProcessorProvider = new PageProcessorProvider(sDKUIComponentParam);
      // This provider is not wrapped in DoubleCheck, so this component adds no caching to the use
      // case.
      this.provideCropAndRotateUseCaseProvider = EditPolygonModule_ProvideCropAndRotateUseCaseFactory.create(editPolygonModuleParam, pageProcessorProvider);
      this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
      this.provideDetectPolygonOnPageUseCaseProvider = EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory.create(editPolygonModuleParam, contourDetectorProvider, pageFileStorageProvider);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // DoubleCheck.provider memoizes the result. The first get() creates the view model, and
      // every later get() on this component returns that same instance. The raw Provider cast lets
      // the typed view model provider stand in as a Provider of ViewModel.
      this.provideEditPolygonViewModelProvider = DoubleCheck.provider((Provider) EditPolygonModule_ProvideEditPolygonViewModelFactory.create(editPolygonModuleParam, provideCropAndRotateUseCaseProvider, provideDetectPolygonOnPageUseCaseProvider, provideBarcodeCameraViewModelProvider));
      // The map has exactly one entry, sized 1. EditPolygonViewModel.class is the only key this
      // map offers to the factory.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(EditPolygonViewModel.class, (Provider) provideEditPolygonViewModelProvider).build();
      // The factory is memoized as well, so every activity injected through this component
      // receives the same factory instance.
      this.bindViewModelFactoryProvider = DoubleCheck.provider((Provider) ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(CroppingActivity activity) {
      injectCroppingActivity(activity);
    }

    private CroppingActivity injectCroppingActivity(CroppingActivity instance) {
      // checkNotNullFromComponent throws NullPointerException if the parent component returns
      // null, so a missing dependency fails at injection time rather than later.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      // Calling get() here is what first builds the factory, through the DoubleCheck memoization
      // set up in initialize.
      BaseCroppingActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      BaseCroppingActivity_MembersInjector.injectSapManager(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.sapManager()));
      return instance;
    }

    /**
     * All three nested adapters work the same way: each forwards get() to one SDKUIComponent
     * accessor and rejects a null result.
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

    private static final class PageProcessorProvider implements Provider<PageProcessor> {
      private final SDKUIComponent sDKUIComponent;

      PageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageProcessor());
      }
    }

    private static final class PageFileStorageProvider implements Provider<PageFileStorage> {
      private final SDKUIComponent sDKUIComponent;

      PageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageFileStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage());
      }
    }
  }

  /**
   * Each setter rejects null immediately through checkNotNull, so a null argument fails at the
   * call rather than in build().
   */
  public static final class Builder {
    private ViewModelFactoryModule viewModelFactoryModule;

    private EditPolygonModule editPolygonModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder editPolygonModule(EditPolygonModule editPolygonModule) {
      this.editPolygonModule = Preconditions.checkNotNull(editPolygonModule);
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
     * viewModelFactoryModule and dispatchersModule fall back to new default instances.
     * editPolygonModule and sDKUIComponent are required. The checks run in this order, so if both
     * are missing the exception names EditPolygonModule.
     */
    public EditPolygonComponent build() {
      if (this.viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (this.editPolygonModule == null) {
        throw new IllegalStateException(EditPolygonModule.class.getCanonicalName() + " must be set");
      }
      if (this.dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      if (this.sDKUIComponent == null) {
        throw new IllegalStateException(SDKUIComponent.class.getCanonicalName() + " must be set");
      }
      // Every build() call creates a separate graph with its own memoized view model and factory.
      return new EditPolygonComponentImpl(viewModelFactoryModule, editPolygonModule, dispatchersModule, sDKUIComponent);
    }
  }
}
