/*
 * Supplies a BaseComposerFactory built from a SimpleComposer and a JpegComposer. Both are resolved
 * from providers on each get() and passed to GalleroSdkModule.provideBaseComposerFactory. The
 * factory holds only the module and the two providers and caches nothing, so repeated get() calls
 * go back to the module each time.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideBaseComposerFactoryFactory implements Factory<BaseComposerFactory> {
  private final GalleroSdkModule module;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<JpegComposer> jpegComposerProvider;

  public GalleroSdkModule_ProvideBaseComposerFactoryFactory(GalleroSdkModule module,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    this.module = module;
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  public static GalleroSdkModule_ProvideBaseComposerFactoryFactory create(GalleroSdkModule module,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    return new GalleroSdkModule_ProvideBaseComposerFactoryFactory(module, simpleComposerProvider, jpegComposerProvider);
  }

  public static BaseComposerFactory provideBaseComposerFactory(GalleroSdkModule instance,
      SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    // If the module returns null, a NullPointerException is raised here. A missing
    // BaseComposerFactory therefore fails at the point of injection rather than later, in the code
    // that received it.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseComposerFactory(simpleComposer, jpegComposer));
  }

  @Override
  public BaseComposerFactory get() {
    return provideBaseComposerFactory(module, simpleComposerProvider.get(), jpegComposerProvider.get());
  }
}
