/*
 * Produces a SapManager by giving the Application, taken from its provider at each get(), to the
 * module's providesSapManager method. Nothing is kept between calls, so each get() invokes the
 * module again.
 */
package io.gallero.sdk.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvidesSapManagerFactory implements Factory<SapManager> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  public GalleroSdkModule_ProvidesSapManagerFactory(GalleroSdkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapManager get() {
    // The Application is looked up only at get() time, not when the factory is constructed.
    return providesSapManager(module, applicationProvider.get());
  }

  public static GalleroSdkModule_ProvidesSapManagerFactory create(GalleroSdkModule module,
      Provider<Application> applicationProvider) {
    return new GalleroSdkModule_ProvidesSapManagerFactory(module, applicationProvider);
  }

  public static SapManager providesSapManager(GalleroSdkModule instance, Application application) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesSapManager(application));
  }
}
