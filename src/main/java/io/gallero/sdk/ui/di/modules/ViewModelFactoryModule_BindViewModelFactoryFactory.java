/*
 * Supplies the ViewModelProvider.Factory by passing a map from ViewModel class to ViewModel
 * provider into ViewModelFactoryModule.bindViewModelFactory. The map is read from its provider
 * inside get. The module receives providers rather than built ViewModels, which leaves it to
 * decide when each one is created.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final ViewModelFactoryModule module;

  /**
   * Each key is a ViewModel class, and its value is the provider that builds an instance of that
   * class.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider;

  public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    this.module = module;
    this.providersProvider = providersProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return bindViewModelFactory(module, providersProvider.get());
  }

  public static ViewModelFactoryModule_BindViewModelFactoryFactory create(
      ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider);
  }

  public static ViewModelProvider.Factory bindViewModelFactory(ViewModelFactoryModule instance,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
    // A null factory from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindViewModelFactory(providers));
  }
}
