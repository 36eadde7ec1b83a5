/*
 * Builds a CropAndRotateUseCase by taking a PageProcessor from its provider inside get() and
 * handing it to EditPolygonModule.provideCropAndRotateUseCase.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;

import javax.inject.Provider;

public final class EditPolygonModule_ProvideCropAndRotateUseCaseFactory implements Factory<CropAndRotateUseCase> {
  private final EditPolygonModule module;

  private final Provider<PageProcessor> pageProcessorProvider;

  public EditPolygonModule_ProvideCropAndRotateUseCaseFactory(EditPolygonModule module,
      Provider<PageProcessor> pageProcessorProvider) {
    this.module = module;
    this.pageProcessorProvider = pageProcessorProvider;
  }

  /**
   * Keeps no cache: each call fetches a PageProcessor and calls the module method again.
   */
  @Override
  public CropAndRotateUseCase get() {
    return provideCropAndRotateUseCase(module, pageProcessorProvider.get());
  }

  public static EditPolygonModule_ProvideCropAndRotateUseCaseFactory create(
      EditPolygonModule module, Provider<PageProcessor> pageProcessorProvider) {
    return new EditPolygonModule_ProvideCropAndRotateUseCaseFactory(module, pageProcessorProvider);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
   * passing null on.
   */
  public static CropAndRotateUseCase provideCropAndRotateUseCase(EditPolygonModule instance,
      PageProcessor pageProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.provideCropAndRotateUseCase(pageProcessor));
  }
}
