package io.gallero.sdk.ui.view.base

import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.camera.CameraUiSettings
import javax.inject.Inject

/**
 * BaseActivity of the camera screens: builds the screen's dependencies before create and shows the
 * layout the screen provides.
 */
abstract class NFBaseActivity : BaseActivity() {

    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    /**
     * Builds the screen's component and injects this Activity; it doesn't run when the screen
     * terminates on create.
     */
    protected abstract fun initDependencies()

    @LayoutRes
    protected abstract fun provideLayoutId(): Int

    override fun performOnCreate(savedInstanceState: Bundle?) {
        if (!terminateCondition.terminateOnCreate()) {
            initDependencies()
        }
        super.performOnCreate(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
    }

    /**
     * The same contract as BaseActivity.RtuCompanion, under the name the camera screens use.
     */
    interface RtuCompanion<out R : GalleroActivityResult<*>> : BaseActivity.RtuCompanion<R>

    companion object {
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) =
            BaseActivity.forceCloseInternal(context, clazz, keepResult)
    }
}
