/*
 * Dagger module that exposes, as singletons, the Application passed to its constructor and
 * services reached through it: the application as both Application and Context, its assets,
 * resources and package manager, the default shared preferences, and the activity and download
 * system services.
 */
package io.gallero.sdk.di

import android.app.ActivityManager
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import io.gallero.sdk.exceptions.base.SdkInjectionException

import javax.inject.Singleton

@Module
internal class AndroidModule(private val application: Application) {

    /**
     * The as? cast yields null for a missing or mismatched service, and the elvis turns that into
     * an SdkInjectionException when the binding is first requested.
     */
    @Singleton
    @Provides
    fun providesActivityManager(): ActivityManager =
            (application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager) ?:
                    throw SdkInjectionException("Could not retrieve ActivityManager")

    @Singleton
    @Provides
    fun providesApplication(): Application = application

    @Singleton
    @Provides
    fun providesAssetManager(): AssetManager = application.assets

    @Singleton
    @Provides
    fun providesContext(): Context = application

    /**
     * This uses a plain cast, unlike the ActivityManager provider, so a null or wrong service
     * fails with the cast's own exception instead of SdkInjectionException.
     */
    @Singleton
    @Provides
    fun providesDownloadManager(): DownloadManager = application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    @Singleton
    @Provides
    fun providesPackageManager(): PackageManager = application.packageManager

    @Singleton
    @Provides
    fun providesResources(): Resources = application.resources

    @Singleton
    @Provides
    fun providesSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

}
