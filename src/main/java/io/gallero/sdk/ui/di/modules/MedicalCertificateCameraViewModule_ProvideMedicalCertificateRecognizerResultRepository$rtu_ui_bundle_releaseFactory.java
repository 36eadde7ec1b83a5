/*
 * Supplies a single ResultRepository<Object> for the medical certificate flow by passing the whole
 * set of result repositories to MedicalCertificateCameraViewModule. The module decides which
 * repository to return from that set. The set is read from its provider on every get call, so what
 * the module sees is whatever the set binding holds at that moment.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

import javax.inject.Provider;

public final class MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory implements Factory<ResultRepository<Object>> {
  private final MedicalCertificateCameraViewModule module;

  /**
   * Provides the complete set of repositories. An empty set is passed on unchanged, and how it is
   * handled is up to the module method.
   */
  private final Provider<Set<ResultRepository<Object>>> repositoriesProvider;

  public MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory(
      MedicalCertificateCameraViewModule module,
      Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    this.module = module;
    this.repositoriesProvider = repositoriesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    return provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_release(module, repositoriesProvider.get());
  }

  public static MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory create(
      MedicalCertificateCameraViewModule module,
      Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    return new MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory(module, repositoriesProvider);
  }

  public static ResultRepository<Object> provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_release(
      MedicalCertificateCameraViewModule instance,
      Set<ResultRepository<Object>> repositories) {
    // A null return from the module method ends in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_release(repositories));
  }
}
