/*
 * Supplies a ResultStorage<Object> for generic document results through
 * GalleroSdkModule.provideGenericDocumentResultStorage, which takes no arguments, so the module is
 * the factory's only state.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

public final class GalleroSdkModule_ProvideGenericDocumentResultStorageFactory implements Factory<ResultStorage<Object>> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideGenericDocumentResultStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultStorageFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideGenericDocumentResultStorageFactory(module);
  }

  public static ResultStorage<Object> provideGenericDocumentResultStorage(GalleroSdkModule instance) {
    // A null storage from the module throws a NullPointerException here rather than being returned
    // to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultStorage());
  }

  @Override
  public ResultStorage<Object> get() {
    return provideGenericDocumentResultStorage(module);
  }
}
