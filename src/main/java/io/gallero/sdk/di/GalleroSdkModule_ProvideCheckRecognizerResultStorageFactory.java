/*
 * Supplies a ResultStorage<Object> for check recognizer results from
 * GalleroSdkModule.provideCheckRecognizerResultStorage, which needs no inputs.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

public final class GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory implements Factory<ResultStorage<Object>> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory(module);
  }

  public static ResultStorage<Object> provideCheckRecognizerResultStorage(
      GalleroSdkModule instance) {
    // The module's return value is checked for null, so a null storage causes a
    // NullPointerException here instead of being handed to whatever depends on this storage.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultStorage());
  }

  @Override
  public ResultStorage<Object> get() {
    return provideCheckRecognizerResultStorage(module);
  }
}
