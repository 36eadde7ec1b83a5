/*
 * Builds the object graph for the single barcode scanner screen and injects it into
 * BarcodeScannerActivity. Builder collects the modules and the parent SDKUIComponent, and build()
 * fills in default modules before creating BarcodeCameraComponentImpl. Its constructor wires every
 * Provider once, in initialize(). Services owned by the parent (detector, file storage, image IO,
 * Context, camera UI settings) are fetched from SDKUIComponent on each get(). The view models, the
 * scanning session and the ViewModelProvider.Factory are memoized per component instance. inject()
 * then gives the activity the camera UI settings and that shared factory.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * The private constructor prevents instances, so the graph is reached only through builder().
 */
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  /**
   * Each call returns a new Builder, so separate builds produce independent graphs, each with its
   * own memoized session, view models and factory.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * All fields stay null until their setter runs; build() decides which of them may stay unset.
   */
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Setters reject null at once through checkNotNull with a NullPointerException, so a null
     * field in build() can only mean the setter was never called; calling a setter twice keeps the
     * last value.
     */
    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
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
     * barcodeModule is checked first, so if both it and sDKUIComponent are missing the
     * IllegalStateException names BarcodeModule. The other three modules fall back to no-arg
     * instances: builder().barcodeModule(m).sDKUIComponent(c).build() runs with new
     * ViewModelFactoryModule(), new PermissionsModule() and new DispatchersModule().
     */
    public BarcodeCameraComponent build() {
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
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
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    /**
     * Kept only for the cameraUiSettings lookup in injectBarcodeScannerActivity; every other
     * parent lookup goes through the wrapper providers below.
     */
    private final SDKUIComponent sDKUIComponent;

    private final BarcodeCameraComponentImpl barcodeCameraComponentImpl = this;

    private Provider<GalleroBarcodeDetector> barcodeDetectorProvider;

    private Provider<BarcodeFileStorage> barcodeFileStorageProvider;

    private Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

    private Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

    private Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

    /**
     * Wrapped in DoubleCheck, so one BarcodeScanningSession exists per component instance.
     */
    private Provider<BarcodeScanningSession> provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider;

    private Provider<IDispatchersProvider> dispatchersProvider;

    /**
     * Typed as ViewModel rather than BarcodeCameraViewModel so it can be stored as a value in the
     * class-keyed map.
     */
    private Provider<ViewModel> barcodeCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> permissionViewModelProvider;

    /**
     * Holds providers rather than instances, so a view model is only built when its entry's get()
     * is called.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      // initialize() runs inside the constructor so every provider field is assigned before
      // inject() can be reached.
      initialize(barcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final BarcodeModule barcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // These wrappers do not call the parent here; each get() asks SDKUIComponent again, so
      // whatever the parent returns at that moment is used.
      this.barcodeDetectorProvider = new BarcodeDetectorProvider(sDKUIComponentParam);
      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(sDKUIComponentParam);
      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);
      // Unscoped factory: each get() builds a new use case from the storage and image IO currently
      // supplied by the parent. Both file providers must be assigned before this line, or null
      // providers would be captured.
      this.saveBarcodeTakenPictureUseCaseProvider = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
      this.saveBarcodePreviewFrameUseCaseProvider = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
      this.provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));
      // Not memoized, so the DispatchersModule method runs on every get().
      this.dispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // Needs the detector, both use cases, the session and the dispatchers providers already
      // assigned; moving this line earlier would capture nulls. DoubleCheck makes repeated get()
      // calls return the same BarcodeCameraViewModel for the life of this component.
      this.barcodeCameraViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeDetectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider, dispatchersProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // The permission check receives the parent's Context lazily through provideContextProvider,
      // so it must be assigned first.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // The capacity of 2 matches the two put() calls; a ViewModel class missing from here has no
      // entry in the map.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // One factory per component. It is built from the module and the map of providers, and is
      // memoized so every injected activity gets the same factory.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(BarcodeScannerActivity activity) {
      injectBarcodeScannerActivity(activity);
    }

    private BarcodeScannerActivity injectBarcodeScannerActivity(BarcodeScannerActivity instance) {
      // Settings are read from the parent at injection time; a null result throws
      // NullPointerException from checkNotNullFromComponent instead of injecting null.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      // The first injection builds the factory; later injections through the same component reuse
      // it.
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Bridges the parent component into a Provider so factories can take the detector lazily.
     */
    private static final class BarcodeDetectorProvider implements Provider<GalleroBarcodeDetector> {
      private final SDKUIComponent sDKUIComponent;

      BarcodeDetectorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public GalleroBarcodeDetector get() {
        // A null detector from the parent fails here with NullPointerException, at the point a
        // consumer asks for it.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeDetector());
      }
    }

    private static final class BarcodeFileStorageProvider implements Provider<BarcodeFileStorage> {
      private final SDKUIComponent sDKUIComponent;

      BarcodeFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public BarcodeFileStorage get() {
        // Same lazy, null-checked lookup, repeated on every get().
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeFileStorage());
      }
    }

    private static final class ImageFileIOProcessorProvider implements Provider<ImageFileIOProcessor> {
      private final SDKUIComponent sDKUIComponent;

      ImageFileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ImageFileIOProcessor get() {
        // Same lazy, null-checked lookup; it is shared by both save use-case factories.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.imageFileIOProcessor());
      }
    }

    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        // The Context comes from the parent on each get() and is checked for null before reaching
        // CheckCameraPermissionUseCase.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
