package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/**
 * Puts the PermissionViewModel into the screen's ViewModel map.
 */
@Module
class PermissionsModule {

    /**
     * Despite its name, this provides the PermissionViewModel.
     */
    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(PermissionViewModel::class)
    fun provideBarcodeCameraViewModel(checkCameraPermissionUseCase: CheckCameraPermissionUseCase): ViewModel {
        // The ViewModelKey, not the method name, decides which class this map entry serves.
        return PermissionViewModel(checkCameraPermissionUseCase)
    }
}
