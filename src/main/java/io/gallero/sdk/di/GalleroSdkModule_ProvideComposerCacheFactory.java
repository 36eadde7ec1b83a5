/*
 * Supplies a ComposerCache by handing a Context from its provider to
 * GalleroSdkModule.provideComposerCache on each get(). The factory keeps no cache instance of its
 * own, so sharing one ComposerCache across users depends on the scope applied around this binding.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.ComposerCache;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideComposerCacheFactory implements Factory<ComposerCache> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  public GalleroSdkModule_ProvideComposerCacheFactory(GalleroSdkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static GalleroSdkModule_ProvideComposerCacheFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider) {
    return new GalleroSdkModule_ProvideComposerCacheFactory(module, contextProvider);
  }

  public static ComposerCache provideComposerCache(GalleroSdkModule instance, Context context) {
    // If the module returns null, a NullPointerException is thrown here instead of the null being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideComposerCache(context));
  }

  @Override
  public ComposerCache get() {
    return provideComposerCache(module, contextProvider.get());
  }
}
