/*
 * Creates the generic document field-list ViewModel from the scanning session and a
 * ResultRepository of Object, both resolved inside get() and passed to
 * GenericDocumentModule.provideGenericDocumentFieldListViewModel. The repository type matches what
 * the result-repository factory in this package returns after receiving a set of repositories.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import javax.inject.Provider;

public final class GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory implements Factory<ViewModel> {
  private final GenericDocumentModule module;

  private final Provider<GenericDocumentScanningSession> scanningSessionProvider;

  /**
   * The repository is typed to Object, so the ViewModel receives it without a narrower result
   * type.
   */
  private final Provider<ResultRepository<Object>> resultRepositoryProvider;

  public GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory(
      GenericDocumentModule module,
      Provider<GenericDocumentScanningSession> scanningSessionProvider,
      Provider<ResultRepository<Object>> resultRepositoryProvider) {
    this.module = module;
    this.scanningSessionProvider = scanningSessionProvider;
    this.resultRepositoryProvider = resultRepositoryProvider;
  }

  /**
   * Resolves the session first, then the repository, and delegates; nothing is stored, so each
   * call builds through the module again.
   */
  @Override
  public ViewModel get() {
    return provideGenericDocumentFieldListViewModel(module, scanningSessionProvider.get(), resultRepositoryProvider.get());
  }

  public static GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory create(
      GenericDocumentModule module,
      Provider<GenericDocumentScanningSession> scanningSessionProvider,
      Provider<ResultRepository<Object>> resultRepositoryProvider) {
    return new GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory(module, scanningSessionProvider, resultRepositoryProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module yields null, so the caller
   * always gets a ViewModel or an exception.
   */
  public static ViewModel provideGenericDocumentFieldListViewModel(GenericDocumentModule instance,
      GenericDocumentScanningSession scanningSession,
      ResultRepository<Object> resultRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentFieldListViewModel(scanningSession, resultRepository));
  }
}
