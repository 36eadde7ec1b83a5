/*
 * Supplies FinalizePagesUseCase instances. Each get() takes a DraftPageStorageProcessor from the
 * stored provider and passes it to newInstance, which calls the constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import io.gallero.sdk.persistence.DraftPageStorageProcessor;

import javax.inject.Provider;

public final class FinalizePagesUseCase_Factory implements Factory<FinalizePagesUseCase> {
  private final Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

  public FinalizePagesUseCase_Factory(
      Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider) {
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  @Override
  public FinalizePagesUseCase get() {
    // Each call creates a separate use case; the provider is queried each time, not cached here.
    return newInstance(draftPageStorageProcessorProvider.get());
  }

  public static FinalizePagesUseCase_Factory create(
      Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider) {
    return new FinalizePagesUseCase_Factory(draftPageStorageProcessorProvider);
  }

  public static FinalizePagesUseCase newInstance(
      DraftPageStorageProcessor draftPageStorageProcessor) {
    // This path lets callers that already hold a processor build the use case without any
    // provider.
    return new FinalizePagesUseCase(draftPageStorageProcessor);
  }
}
