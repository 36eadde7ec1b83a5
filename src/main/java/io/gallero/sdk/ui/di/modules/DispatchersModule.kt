/*
 * Dagger module that binds IDispatchersProvider to DispatchersProvider. The binding is unscoped,
 * so every injection receives a new instance.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Provides
import dagger.Module

import io.gallero.sdk.ui.coroutines.DispatchersProvider
import io.gallero.sdk.ui.coroutines.IDispatchersProvider

@Module
internal class DispatchersModule {
    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider {
        return DispatchersProvider()
    }
}
