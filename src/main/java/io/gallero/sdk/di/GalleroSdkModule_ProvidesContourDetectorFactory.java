/*
 * Supplies a ContourDetector from the module's no-argument providesContourDetector method, calling
 * it again on every get.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;

public final class GalleroSdkModule_ProvidesContourDetectorFactory implements Factory<ContourDetector> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesContourDetectorFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvidesContourDetectorFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesContourDetectorFactory(module);
  }

  public static ContourDetector providesContourDetector(GalleroSdkModule instance) {
    // With no dependencies to resolve, the only work is the module call and the null check, which
    // throws NullPointerException on a null return.
    return Preconditions.checkNotNullFromProvides(instance.providesContourDetector());
  }

  @Override
  public ContourDetector get() {
    return providesContourDetector(module);
  }
}
