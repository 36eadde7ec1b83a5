/*
 * Supplies SaveCameraFrameUseCase instances. Each get() builds one from the DraftPageFileStorage
 * that the stored provider returns.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import io.gallero.sdk.persistence.DraftPageFileStorage;

import javax.inject.Provider;

public final class SaveCameraFrameUseCase_Factory implements Factory<SaveCameraFrameUseCase> {
  private final Provider<DraftPageFileStorage> draftPageFileStorageProvider;

  public SaveCameraFrameUseCase_Factory(
      Provider<DraftPageFileStorage> draftPageFileStorageProvider) {
    this.draftPageFileStorageProvider = draftPageFileStorageProvider;
  }

  @Override
  public SaveCameraFrameUseCase get() {
    // Each call yields a new use case; whether the storage instance is shared depends on the
    // provider's binding.
    return newInstance(draftPageFileStorageProvider.get());
  }

  public static SaveCameraFrameUseCase_Factory create(
      Provider<DraftPageFileStorage> draftPageFileStorageProvider) {
    return new SaveCameraFrameUseCase_Factory(draftPageFileStorageProvider);
  }

  public static SaveCameraFrameUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
    return new SaveCameraFrameUseCase(draftPageFileStorage);
  }
}
