/*
 * Builds the dependency graph for the document-scanner camera screen and injects it into
 * DocumentScannerActivity. The Builder gathers four modules, creating any that were left unset,
 * plus a mandatory SDKUIComponent. DocumentScannerComponentImpl then wires storage, processing and
 * cleanup objects from SDKUIComponent into four page use cases, and from those into the scanner
 * camera view model. The scanner and permission view models are placed in a class-keyed map that
 * feeds one memoized ViewModelProvider.Factory, which inject() hands to the activity together with
 * the camera UI settings.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DocumentScannerModule;
import io.gallero.sdk.ui.di.modules.DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.BaseDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Created only through builder(); the constructor is private so no instance of this holder class
 * can exist.
 */
public final class DaggerDocumentScannerComponent {
  private DaggerDocumentScannerComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters fail fast on null with NullPointerException from Preconditions.checkNotNull and return
   * this for chaining; a second call to the same setter replaces the first value.
   */
  public static final class Builder {
    private DocumentScannerModule documentScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    /**
     * Has no fallback, unlike the four modules; build() stops with IllegalStateException if it is
     * still null.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder documentScannerModule(DocumentScannerModule documentScannerModule) {
      this.documentScannerModule = Preconditions.checkNotNull(documentScannerModule);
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
     * Each module that was not set is created here with a no-argument constructor before the
     * SDKUIComponent check runs. Every call yields a fresh component, so calling build() twice
     * produces two separate scanner view models and factories.
     */
    public DocumentScannerComponent build() {
      if (documentScannerModule == null) {
        this.documentScannerModule = new DocumentScannerModule();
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
      return new DocumentScannerComponentImpl(documentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * Provider fields are filled once by initialize and are not changed afterwards; the memoized
   * view models and factory therefore stay fixed for the component's lifetime.
   */
  private static final class DocumentScannerComponentImpl implements DocumentScannerComponent {
    /**
     * Held so the injector can read cameraUiSettings straight from the parent component.
     */
    private final SDKUIComponent sDKUIComponent;

    private final DocumentScannerComponentImpl documentScannerComponentImpl = this;

    private Provider<Context> provideContextProvider;

    private Provider<ContourDetector> contourDetectorProvider;

    private Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

    private Provider<DraftPageFileStorage> draftPageFileStorageProvider;

    private Provider<FilterDraftDocumentPageUseCase> filterDraftDocumentPageUseCaseProvider;

    private Provider<DraftPageProcessor> draftPageProcessorProvider;

    private Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

    private Provider<Cleaner> provideCleanerProvider;

    private Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

    private Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

    /**
     * Gives the IDispatchersProvider from DispatchersModule without a DoubleCheck wrapper, so each
     * get() reaches the module factory again.
     */
    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<ViewModel> provideDocumentScannerCameraViewModelProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    /**
     * Produces the ViewModel stored under PermissionViewModel.class.
     */
    private Provider<ViewModel> provideBarcodeCameraViewModelProvider2;

    /**
     * Maps ViewModel classes to providers, not to built instances.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private DocumentScannerComponentImpl(DocumentScannerModule documentScannerModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(documentScannerModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    /**
     * Assignments run leaves first. Each use case factory is created only after the SDKUIComponent
     * adapter it takes as input, and the scanner view model only after all of its inputs.
     * Reordering would hand a null provider to a create call and fail only later, when get() runs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final DocumentScannerModule documentScannerModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
      this.draftPageFileStorageProvider = new DraftPageFileStorageProvider(sDKUIComponentParam);
      // The save-picture use case takes only the draft page file storage.
      this.saveTakenPictureUseCaseProvider = SaveTakenPictureUseCase_Factory.create(draftPageFileStorageProvider);
      this.draftPageProcessorProvider = new DraftPageProcessorProvider(sDKUIComponentParam);
      // The filter use case takes only the draft page processor.
      this.filterDraftDocumentPageUseCaseProvider = FilterDraftDocumentPageUseCase_Factory.create(draftPageProcessorProvider);
      this.provideCleanerProvider = new ProvideCleanerProvider(sDKUIComponentParam);
      // The remove-page use case takes only the cleaner.
      this.removeDraftPageUseCaseProvider = RemoveDraftPageUseCase_Factory.create(provideCleanerProvider);
      this.draftPageStorageProcessorProvider = new DraftPageStorageProcessorProvider(sDKUIComponentParam);
      // The finalize use case takes only the draft page storage processor.
      this.finalizePagesUseCaseProvider = FinalizePagesUseCase_Factory.create(draftPageStorageProcessorProvider);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // The scanner view model receives the contour detector, four use case providers and
      // dispatchers. None of those providers is memoized, but DoubleCheck here means the view
      // model, and therefore whatever it took from them, is created once per component.
      this.provideDocumentScannerCameraViewModelProvider = DoubleCheck.provider(DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory.create(documentScannerModuleParam, contourDetectorProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, provideBarcodeCameraViewModelProvider));
      // Unscoped: every get() asks the use case factory again, using the Context from
      // SDKUIComponent.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      // DoubleCheck keeps one permission view model per component.
      this.provideBarcodeCameraViewModelProvider2 = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Holds two entries, DocumentScannerCameraViewModel.class and PermissionViewModel.class,
      // with the builder sized to two. Only these two classes have providers in this map.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(DocumentScannerCameraViewModel.class, provideDocumentScannerCameraViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider2).build();
      // Memoized, so repeated inject calls on one component hand out the same factory.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Delegates to the private injector and drops its return value.
     */
    @Override
    public void inject(DocumentScannerActivity activity) {
      injectDocumentScannerActivity(activity);
    }

    /**
     * Sets the camera UI settings, then the view model factory, and returns the given instance.
     * checkNotNullFromComponent throws NullPointerException if SDKUIComponent yields null
     * settings. The first factory get() builds the factory object; the scanner view model itself
     * is built only when its map entry's get() is called.
     */
    private DocumentScannerActivity injectDocumentScannerActivity(DocumentScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseDocumentScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Like every adapter below, this asks SDKUIComponent again on every get() without caching and
     * throws NullPointerException on a null result.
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
     * Source for the finalize-pages use case.
     */
    private static final class DraftPageStorageProcessorProvider implements Provider<DraftPageStorageProcessor> {
      private final SDKUIComponent sDKUIComponent;

      DraftPageStorageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageStorageProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageStorageProcessor());
      }
    }

    /**
     * Source for the filter use case.
     */
    private static final class DraftPageProcessorProvider implements Provider<DraftPageProcessor> {
      private final SDKUIComponent sDKUIComponent;

      DraftPageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageProcessor());
      }
    }

    /**
     * Source for the remove-page use case.
     */
    private static final class ProvideCleanerProvider implements Provider<Cleaner> {
      private final SDKUIComponent sDKUIComponent;

      ProvideCleanerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Cleaner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideCleaner());
      }
    }

    /**
     * Passed straight to the scanner camera view model.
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
     * Source for the save-picture use case.
     */
    private static final class DraftPageFileStorageProvider implements Provider<DraftPageFileStorage> {
      private final SDKUIComponent sDKUIComponent;

      DraftPageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageFileStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageFileStorage());
      }
    }
  }
}
