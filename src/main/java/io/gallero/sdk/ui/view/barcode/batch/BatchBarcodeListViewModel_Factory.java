/*
 * Builds BatchBarcodeListViewModel instances from three stored providers: a formatted barcode data
 * mapper, a barcode scanning session and a dispatchers provider. get draws one value from each
 * provider in that order and passes them to newInstance. newInstance constructs a new view model
 * on every call. create wraps the constructor, and newInstance can also be called directly with
 * values already in hand.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import dagger.internal.Factory;

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

public final class BatchBarcodeListViewModel_Factory implements Factory<BatchBarcodeListViewModel> {
  private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BatchBarcodeListViewModel_Factory(Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.dataMapperProvider = dataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Each call yields a separate view model. Whether two view models share a mapper, session or
   * dispatchers depends on what the providers return, not on this class.
   */
  @Override
  public BatchBarcodeListViewModel get() {
    return newInstance(dataMapperProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  /**
   * Only stores the providers; none of them is read until get runs.
   */
  public static BatchBarcodeListViewModel_Factory create(
      Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BatchBarcodeListViewModel_Factory(dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  /**
   * Arguments go to the constructor in the same positions. The last one is named dispatchersImpl
   * here but is passed on unchanged.
   */
  public static BatchBarcodeListViewModel newInstance(FormattedBarcodeDataMapper dataMapper,
      BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersImpl) {
    return new BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersImpl);
  }
}
