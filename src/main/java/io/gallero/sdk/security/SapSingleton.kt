/*
 * Holds one process-wide SapManager. initializeSapManager builds it from the application context
 * and stores it, and getInstance returns it, throwing until initialisation has run; both are
 * synchronized on this object. createSapManager looks for the licence key in default shared
 * preferences and then in manifest meta-data. It logs only whether a key was found and installs
 * it.
 */
package io.gallero.sdk.security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager

import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.LoggerProvider

object SapSingleton {
    @JvmField
    var sapManager: SapManager? = null

    @Synchronized
    @JvmStatic
    fun getInstance(): SapManager {
        return sapManager
            ?: throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization.")
    }

    @Synchronized
    @JvmStatic
    fun initializeSapManager(context: Context) {
        val applicationContext = context.applicationContext
        sapManager = createSapManager(applicationContext)
    }

    fun createSapManager(context: Context): SapManager {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val manager = SapManager()
        val license: String?
        if (prefs.contains("GALLERO_SDK_LICENSE_KEY")) {
            // Once the key exists in preferences, this value is used even if empty, and manifest
            // meta-data is not read.
            license = prefs.getString("GALLERO_SDK_LICENSE_KEY", "")
        } else {
            // no license key is found in prefs
            var applicationInfo: ApplicationInfo? = null
            try {
                // If the package cannot be found, applicationInfo stays null and the licence ends
                // up null.
                applicationInfo = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            var bundle: Bundle? = null
            if (applicationInfo != null) {
                bundle = applicationInfo.metaData
            }
            if (bundle != null && bundle.containsKey("GALLERO_SDK_LICENSE_KEY")) {
                license = bundle.getString("GALLERO_SDK_LICENSE_KEY")
            } else {
                // no license key is found in prefs and in manifest meta-data attributes
                license = null
            }
        }

        val logger = LoggerProvider.getLogger()
        logger.d("Gallero licensing", "Application ID: ${context.packageName}")
        // Only the presence of a licence is logged, never its text; null and empty both log as not
        // set.
        logger.d("Gallero licensing", "License: ${if (license.isNullOrEmpty()) "not set" else "set"}")

        manager.install(context, license)

        return manager
    }
}
