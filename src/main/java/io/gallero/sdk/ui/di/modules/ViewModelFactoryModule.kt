package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.di.PerFragment
import javax.inject.Provider

/**
 * Provides the ViewModelProvider.Factory that builds each ViewModel from the component's map of
 * ViewModel providers.
 */
@Module
class ViewModelFactoryModule {

    @Provides
    @PerFragment
    fun bindViewModelFactory(
        providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
    ): ViewModelProvider.Factory = ViewModelFactory(providers)

    /**
     * Hands out the ViewModel bound to the requested class, or to a subclass of it.
     */
    class ViewModelFactory(
        private val providers: Map<Class<out ViewModel>, Provider<ViewModel>>
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The exact key is tried first, then the first entry whose key is a subclass, in map
            // order. An unknown class throws IllegalArgumentException.
            val provider = providers[modelClass]
                ?: providers.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
                ?: throw IllegalArgumentException("Unknown ViewModel class $modelClass")
            return provider.get() as T
        }
    }
}
