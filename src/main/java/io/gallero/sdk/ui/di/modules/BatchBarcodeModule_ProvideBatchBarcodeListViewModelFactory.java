/*
 * Produces the batch barcode list ViewModel from a data mapper, a barcode scanning session and a
 * dispatchers provider. The constructor stores the three providers. Each get resolves all three in
 * turn and passes them to BatchBarcodeModule through the static provideBatchBarcodeListViewModel.
 * No instance is cached, so a shared view model needs an outer memoizing wrapper.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory implements Factory<ViewModel> {
  private final BatchBarcodeModule module;

  private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(BatchBarcodeModule module,
      Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.dataMapperProvider = dataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Resolves the mapper, then the session, then the dispatchers. An exception from any of them
    // stops the call before the module runs.
    return provideBatchBarcodeListViewModel(module, dataMapperProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  public static BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory create(
      BatchBarcodeModule module, Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(module, dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  // Static path for callers that already hold the values. A null result from the module raises
  // NullPointerException via checkNotNullFromProvides instead of being returned.
  public static ViewModel provideBatchBarcodeListViewModel(BatchBarcodeModule instance,
      FormattedBarcodeDataMapper dataMapper, BarcodeScanningSession barcodeScanningSession,
      IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideBatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider));
  }
}
