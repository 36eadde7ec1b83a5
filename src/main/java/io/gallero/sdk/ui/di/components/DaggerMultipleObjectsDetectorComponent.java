/*
 * Wires a multiple-objects detector fragment to its view models, using Dagger. The public builder
 * collects three optional modules and one required SDKUIComponent, and build() creates an
 * implementation that links all providers once, in its constructor. Detector, page processing,
 * storage, image processing and Context are pulled from SDKUIComponent on each request. Two view
 * model providers are cached and placed in a map keyed by view model class, which feeds a cached
 * ViewModelProvider.Factory. inject() then sets the fragment's camera UI settings and that
 * factory.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.di.modules.BusinessCardsScannerViewModule;
import io.gallero.sdk.ui.di.modules.BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase;
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase_Factory;
import io.gallero.sdk.ui.view.multiple_objects.BaseMultipleObjectsDetectorFragment_MembersInjector;
import io.gallero.sdk.ui.view.multiple_objects.BusinessCardsScannerViewModel;
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorFragment;

import java.util.Map;

import javax.inject.Provider;

/**
 * Entry point for the component; the private constructor leaves builder() as the only way to
 * obtain an instance.
 */
public final class DaggerMultipleObjectsDetectorComponent {
  private DaggerMultipleObjectsDetectorComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the provider graph for one component instance, so cached objects are shared only by
   * fragments injected through the same instance.
   */
  private static final class MultipleObjectsDetectorComponentImpl implements MultipleObjectsDetectorComponent {
    private final SDKUIComponent sDKUIComponent;

    private final MultipleObjectsDetectorComponentImpl multipleObjectsDetectorComponentImpl = this;

    private Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider;

    private Provider<PageProcessor> pageProcessorProvider;

    private Provider<PageFileStorage> pageFileStorageProvider;

    private Provider<ImageProcessor> imageProcessorProvider;

    private Provider<DetectSaveMultipleObjectsUseCase> detectSaveMultipleObjectsUseCaseProvider;

    private Provider<ViewModel> provideBusinessCardsScannerViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    /**
     * The parent component is kept in a field because injection reads camera UI settings from it
     * directly, outside the provider graph.
     */
    private MultipleObjectsDetectorComponentImpl(BusinessCardsScannerViewModule businessCardsScannerViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(businessCardsScannerViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Order matters here: each factory receives the provider objects as they are at the moment it
     * is created, so a provider must be assigned before any factory that takes it, or that factory
     * would hold null.
     */
    private void initialize(final BusinessCardsScannerViewModule businessCardsScannerViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.multipleObjectsDetectorProvider = new MultipleObjectsDetectorProvider(sDKUIComponentParam);
      this.pageProcessorProvider = new PageProcessorProvider(sDKUIComponentParam);
      this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
      this.imageProcessorProvider = new ImageProcessorProvider(sDKUIComponentParam);
      // This provider has no DoubleCheck wrapper, so no caching is added at this level.
      this.detectSaveMultipleObjectsUseCaseProvider = DetectSaveMultipleObjectsUseCase_Factory.create(pageProcessorProvider, pageFileStorageProvider, imageProcessorProvider, multipleObjectsDetectorProvider);
      // DoubleCheck memoizes: the first get() creates the view model and every later get() on this
      // component returns that same object.
      this.provideBusinessCardsScannerViewModelProvider = DoubleCheck.provider(BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory.create(businessCardsScannerViewModuleParam, multipleObjectsDetectorProvider, detectSaveMultipleObjectsUseCaseProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      // The PermissionViewModel entry is cached in the same way, and its permission use case reads
      // Context through the parent component.
      this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Values stay providers, so a view model is only created when the factory looks up its
      // class; the capacity of 2 matches the two entries put below.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2)
          .put(BusinessCardsScannerViewModel.class, provideBusinessCardsScannerViewModelProvider)
          .put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider)
          .build();
      // Caching the factory means every fragment injected by this component receives the same
      // factory object.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(MultipleObjectsDetectorFragment multipleObjectsDetectorFragment) {
      injectMultipleObjectsDetectorFragment(multipleObjectsDetectorFragment);
    }

    /**
     * Settings are injected before the factory; checkNotNullFromComponent throws
     * NullPointerException if the parent returns null settings.
     */
    private MultipleObjectsDetectorFragment injectMultipleObjectsDetectorFragment(
        MultipleObjectsDetectorFragment instance) {
      BaseFragment_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(
          sDKUIComponent.cameraUiSettings()));
      // The first call builds the factory, which in turn forces the map provider; later calls
      // reuse the cached factory.
      BaseMultipleObjectsDetectorFragment_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * This and the four providers below store no result: every get() calls the parent component
     * again and throws NullPointerException if it returns null.
     */
    private static final class MultipleObjectsDetectorProvider implements Provider<MultipleObjectsDetector> {
      private final SDKUIComponent sDKUIComponent;

      MultipleObjectsDetectorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public MultipleObjectsDetector get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.multipleObjectsDetector());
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
   * Collects the component's inputs; each setter rejects null with NullPointerException and
   * returns this for chaining.
   */
  public static final class Builder {
    private BusinessCardsScannerViewModule businessCardsScannerViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder businessCardsScannerViewModule(
        BusinessCardsScannerViewModule businessCardsScannerViewModule) {
      this.businessCardsScannerViewModule = Preconditions.checkNotNull(businessCardsScannerViewModule);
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
     * The three modules fall back to default instances when unset, while a missing SDKUIComponent
     * makes checkBuilderRequirement throw IllegalStateException; each call creates a new, separate
     * component implementation.
     */
    public MultipleObjectsDetectorComponent build() {
      if (businessCardsScannerViewModule == null) {
        this.businessCardsScannerViewModule = new BusinessCardsScannerViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MultipleObjectsDetectorComponentImpl(businessCardsScannerViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }
}
