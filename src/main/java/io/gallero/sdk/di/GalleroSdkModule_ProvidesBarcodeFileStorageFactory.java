/*
 * Supplies a BarcodeFileStorage by passing the Application from its provider to the module's
 * providesBarcodeFileStorage method. get resolves the Application and calls the module again on
 * every call, and a null result becomes a NullPointerException.
 */
package io.gallero.sdk.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.BarcodeFileStorage;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesBarcodeFileStorageFactory implements Factory<BarcodeFileStorage> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  public GalleroSdkModule_ProvidesBarcodeFileStorageFactory(GalleroSdkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static GalleroSdkModule_ProvidesBarcodeFileStorageFactory create(GalleroSdkModule module,
      Provider<Application> applicationProvider) {
    return new GalleroSdkModule_ProvidesBarcodeFileStorageFactory(module, applicationProvider);
  }

  public static BarcodeFileStorage providesBarcodeFileStorage(GalleroSdkModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesBarcodeFileStorage(application));
  }

  @Override
  public BarcodeFileStorage get() {
    // No result is stored here, so two get calls make two module calls; whether they return the
    // same object depends on the module method.
    return providesBarcodeFileStorage(module, applicationProvider.get());
  }
}
