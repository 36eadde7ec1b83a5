/*
 * Dagger factory for the draft page removal use case. get() resolves a Cleaner from the provider
 * and builds the use case through newInstance. create() and newInstance() are the static entry
 * points for building the factory or the use case directly.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.cleanup.Cleaner;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a RemoveDraftPageUseCase from the cleaner provider; each get() creates a new
 * instance.
 */
public final class RemoveDraftPageUseCase_Factory implements Factory<RemoveDraftPageUseCase> {
  private final Provider<Cleaner> cleanerProvider;

  public RemoveDraftPageUseCase_Factory(Provider<Cleaner> cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  @Override
  public RemoveDraftPageUseCase get() {
    // The cleaner is resolved per call, so each use case gets whatever the provider returns at
    // that moment.
    return newInstance(cleanerProvider.get());
  }

  public static RemoveDraftPageUseCase_Factory create(Provider<Cleaner> cleanerProvider) {
    return new RemoveDraftPageUseCase_Factory(cleanerProvider);
  }

  public static RemoveDraftPageUseCase newInstance(Cleaner cleaner) {
    return new RemoveDraftPageUseCase(cleaner);
  }
}
