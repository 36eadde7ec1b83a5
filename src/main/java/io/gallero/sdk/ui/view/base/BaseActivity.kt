/*
 * Base for the SDK's screens. On creation it sets up a permission delegate and registers a local
 * broadcast receiver, so code elsewhere in the app can force-close the screen by its class name.
 * Cancel, invalid license and missing SDK initialization each set a fixed result code and finish.
 * performOnCreate either ends the screen at once when terminateCondition says so, or hands
 * creation to the subclass's create. onDestroy unregisters the receiver that initBaseComponents
 * registered.
 */
package io.gallero.sdk.ui.view.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.gallero.sdk.ui.GalleroActivityResult

abstract class BaseActivity : AppCompatActivity(), Cancelable, Licensable, Initializable, PermissionAware {

    companion object {
        /**
         * Internal usage
         */
        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG = "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"

        /**
         * The action is the prefix plus clazz.simpleName, so only activities whose runtime simple
         * class name matches will react. Two classes sharing a simple name in different packages
         * would both be closed. LocalBroadcastManager delivers within this app process only.
         */
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent(
                            RTU_UI_ACTION_FORCE_CLOSE + clazz.simpleName
                    ).apply {
                        putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }
            )
        }
    }

    /**
     * Assigned only in initBaseComponents. onDestroy reads it, so initBaseComponents must have run
     * before destruction, or reading the lateinit throws.
     */
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    /**
     * Uses the runtime class, so the name is the subclass's. For a given subclass this matches the
     * action that forceCloseInternal builds for that class.
     */
    private val forceCloseActionName: String
        get() = RTU_UI_ACTION_FORCE_CLOSE + javaClass.simpleName

    /** Indicates whether the activity should be immediately terminated after being created.
     */
    protected abstract val terminateCondition: TerminateCondition

    @Suppress
    protected abstract fun create(savedInstanceState: Bundle?)

    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        // super.onCreate(null) still calls the framework's onCreate, which Android requires, but
        // with no saved state restored. initBaseComponents registers the receiver so that
        // onDestroy can unregister it. The screen then finishes with result code 502.
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    protected fun addFragment(containerViewId: Int, fragment: Fragment, tag: String = "") {
        val transaction = supportFragmentManager.beginTransaction()
        // An empty tag means the fragment is added without a tag.
        if (tag.isEmpty()) {
            transaction.add(containerViewId, fragment)
        } else {
            transaction.add(containerViewId, fragment, tag)
        }
        // commit schedules the transaction rather than running it at once, so the fragment is not
        // attached when this returns.
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    private fun initBaseComponents() {
        init(this)

        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.run {
                    // The IntentFilter already limits delivery to this action; this check only
                    // repeats that condition.
                    if (action == forceCloseActionName) {
                        processForceCloseIntent(this)
                    }
                }
            }
        }

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(forceCloseBroadcastReceiver, IntentFilter(forceCloseActionName))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    private fun processForceCloseIntent(intent: Intent) {
        val keepResult = intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)

        // With keepResult set, the screen calls finishCurrentState, which by default does nothing,
        // so the activity stays open unless a subclass overrides it. Otherwise it finishes with
        // RESULT_CANCELED.
        if (keepResult) {
            finishCurrentState()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        // The custom code 501 lets a caller tell an invalid license apart from RESULT_CANCELED.
        setResult(501)
        finish()
    }

    override fun cancelWithNotInitialized() {
        Log.e(
                "GalleroSDK",
                "RTU UI screen is terminated because Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization."
        )

        // The custom code 502 marks a screen closed because the SDK was not initialized, distinct
        // from 501 and RESULT_CANCELED.
        setResult(502)

        finish()
    }

    /**
     * Created in the property initializer, so it already exists when initBaseComponents calls
     * init(this) during onCreate.
     */
    private val permissionDelegate = PermissionAwareDelegate()

    override fun init(activity: Activity) = permissionDelegate.init(activity)

    override fun openPermissionSettings() = permissionDelegate.openPermissionSettings()

    override fun tryAskCameraPermission() = permissionDelegate.tryAskCameraPermission()

    override fun activateCameraPermission() = permissionDelegate.activateCameraPermission()

    open fun finishCurrentState() {
        // Does nothing by default; called on force close when the result should be kept.
    }

    /**
     * Turns the resultCode and data intent from an activity result into a typed
     * GalleroActivityResult.
     */
    interface RtuCompanion<out R : GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }
}
