/*
 * Assembles the medical certificate ViewModel from three dependencies: a
 * MedicalCertificateRecognizer, an IDispatchersProvider and a ResultRepository<Object>. The
 * constructor and create only store the module and the three providers. get resolves all three at
 * call time and passes them, in that order, to the module method through the static helper. The
 * static helper lets callers that already hold the resolved objects build the ViewModel without
 * providers.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.result.ResultRepository;

import javax.inject.Provider;

public final class MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory implements Factory<ViewModel> {
  private final MedicalCertificateCameraViewModule module;

  private final Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Supplies the repository the ViewModel is built with. It is kept as a provider so that it is
   * resolved only when get runs.
   */
  private final Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider;

  public MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory(
      MedicalCertificateCameraViewModule module,
      Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider) {
    this.module = module;
    this.medicalCertificateRecognizerProvider = medicalCertificateRecognizerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.mcScannerResultRepositoryProvider = mcScannerResultRepositoryProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so the recognizer is requested first. An exception
    // from an earlier provider stops the later ones from being asked.
    return provideMedicalCertificateRecognizerViewModel(module, medicalCertificateRecognizerProvider.get(), dispatchersProvider.get(), mcScannerResultRepositoryProvider.get());
  }

  public static MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory create(
      MedicalCertificateCameraViewModule module,
      Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider) {
    return new MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory(module, medicalCertificateRecognizerProvider, dispatchersProvider, mcScannerResultRepositoryProvider);
  }

  public static ViewModel provideMedicalCertificateRecognizerViewModel(
      MedicalCertificateCameraViewModule instance,
      MedicalCertificateRecognizer medicalCertificateRecognizer, IDispatchersProvider dispatchersProvider,
      ResultRepository<Object> mcScannerResultRepository) {
    // Rejects a null ViewModel from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerViewModel(medicalCertificateRecognizer, dispatchersProvider, mcScannerResultRepository));
  }
}
