/*
 * Hosts a multiple-objects detector fragment in the activity layout and hands snapped pages back
 * to the caller. On first creation it builds a configuration map from the intent and asks the
 * subclass for the fragment. After recreation it finds the existing fragment again by tag.
 * Permission results are passed on to that fragment, and saveAndCloseSnapping ends the activity
 * with the pages as its result.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfigurationParams
import java.io.Serializable

abstract class BaseMultipleObjectsDetectorActivity : BaseActivity() {
    /**
     * Assigned on both branches of create, so the permission callback can reach the fragment after
     * a first start and after recreation.
     */
    private lateinit var fragment: BaseMultipleObjectsDetectorFragment

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_multipleobjects)
        if (savedInstanceState == null) {
            // Only the known configuration params present in the custom configuration bundle are taken over
            val configMap: MutableMap<String, Serializable> = if (intent.hasExtra("CUSTOM_CONFIGURATION")) {
                val configBundle: Bundle =
                    intent.getBundleExtra("CUSTOM_CONFIGURATION")!!
                HashMap<String, Serializable>().apply {
                    // Bundle keys that match no param key are dropped, so unknown entries never
                    // reach the fragment. A known key stored with a null value makes the !! throw.
                    MultipleObjectsDetectorConfigurationParams.values()
                        .filter { param: MultipleObjectsDetectorConfigurationParams ->
                            configBundle.containsKey(param.key)
                        }
                        .map { param ->
                            Pair(
                                param.key,
                                configBundle.getSerializable(param.key)!!
                            )
                        }
                        .forEach { this[it.first] = it.second }
                }
            } else {
                // Without the extra, the fragment gets an empty map and no overrides.
                LinkedHashMap()
            }
            fragment = createFragment(configMap)
            addFragment(
                R.id.fragmentContainer,
                fragment,
                "MultipleObjectsDetectorFragmentTAG"
            )
        } else {
            // This must use the same tag as addFragment above. The cast fails if that tag holds
            // another fragment type.
            fragment = supportFragmentManager.findFragmentByTag("MultipleObjectsDetectorFragmentTAG") as BaseMultipleObjectsDetectorFragment
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    abstract fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseMultipleObjectsDetectorFragment

    fun saveAndCloseSnapping(snappedObjects: List<Page>) {
        val resultIntent = Intent()
        // The caller reads the pages as an array under "rtuResult" with RESULT_OK.
        resultIntent.putExtra(
            "rtuResult",
            snappedObjects.toTypedArray()
        )
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
