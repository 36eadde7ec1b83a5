package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;

/**
 * Factory for the mapper; the module returns null when the screen was started without a mapper
 * class, so the result is not checked for null.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory implements Factory<FormattedBarcodeDataMapper> {
  private final BatchBarcodeModule module;

  public BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(
      BatchBarcodeModule module) {
    this.module = module;
  }

  // The module is asked again on every get(); nothing here caches the mapper.
  @Override
  public FormattedBarcodeDataMapper get() {
    return provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(module);
  }

  // Same as calling the constructor.
  public static BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory create(
      BatchBarcodeModule module) {
    return new BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(module);
  }

  // Static, so the module can be asked without a factory instance.
  public static FormattedBarcodeDataMapper provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(
      BatchBarcodeModule instance) {
    return instance.provideFormattedBarcodeDataMapper$rtu_ui_bundle_release();
  }
}
