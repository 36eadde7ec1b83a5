/*
 * Dagger module that builds page and draft-page storage and the file IO layer for one Application,
 * using settings held in its companion object. setFileStorageSettings and setPageStorageSettings
 * replace those settings. Because every provider here is @Singleton, those calls must happen
 * before a component first provides the affected objects. The chosen file IO processor is shared
 * by the page file storage, the draft-page file storage and the image file IO binding.
 */
package io.gallero.sdk.di

import android.app.Application
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.persistence.CustomDraftPageStorage
import io.gallero.sdk.persistence.CustomPageStorage
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.InternalDraftPageStorage
import io.gallero.sdk.persistence.InternalPageStorage
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

import javax.inject.Singleton

@Module
internal class SdkStorageModule(private val application: Application) {

    @Singleton
    @Provides
    fun provideDraftPageFileStorage(draftPageStorageProcessor: DraftPageStorageProcessor,
                                    draftPageStorage: DraftPageStorage, fileIOProcessor: FileIOProcessor): DraftPageFileStorage {
        return DraftPageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor)
    }

    @Singleton
    @Provides
    fun provideDraftPageStorage(pageStorageSettings: PageStorageSettings): DraftPageStorage {
        // Only whether the CUSTOM_SDK_FILES_PATH key exists is checked, not its value. The page
        // storage provider below makes the same check, so draft and page storage always follow the
        // same preference.
        return if (PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH")) {
            CustomDraftPageStorage(application, pageStorageSettings)
        } else {
            InternalDraftPageStorage(application, pageStorageSettings)
        }
    }

    @Singleton
    @Provides
    fun provideFileIOProcessor(): FileIOProcessor {
        // With encryption on, a customFileIOProcessor from the settings takes priority.
        // EncryptedFileIOProcessor is built only when that is null.
        return if (fileStorageSettings.encryptionEnabled) {
            fileStorageSettings.customFileIOProcessor ?: run {
                try {
                    EncryptedFileIOProcessor((application))
                } catch (e: NoClassDefFoundError) {
                    throw EncryptionInitException("Could not initialize an encrypted image storage! " +
                            "Please, check that you added dependency on io.gallero:sdk-crypto-persistence:VERSION")
                }
            }
        } else {
            // With encryption off, customFileIOProcessor is not read at all.
            DefaultFileIOProcessor(application)
        }
    }

    @Singleton
    @Provides
    fun providePageFileStorage(pageStorageProcessor: PageStorageProcessor,
                               pageStorage: PageStorage, fileIOProcessor: FileIOProcessor): PageFileStorage {
        return PageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor)
    }

    @Singleton
    @Provides
    fun providePageStorage(pageStorageSettings: PageStorageSettings): PageStorage {
        return if (PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH")) {
            CustomPageStorage(application, pageStorageSettings)
        } else {
            InternalPageStorage(application, pageStorageSettings)
        }
    }

    @Singleton
    @Provides
    fun providePageStorageSettings(): PageStorageSettings {
        // If setPageStorageSettings was never called, the builder's defaults supply the settings.
        return pageStorageSettings ?: PageStorageSettings.Builder().build()
    }

    @Singleton
    @Provides
    fun provideImageFileIOProcessor(fileIOProcessor: FileIOProcessor): ImageFileIOProcessor {
        // The return type compiles only because FileIOProcessor is an ImageFileIOProcessor, so
        // both bindings share one object.
        return fileIOProcessor
    }

    companion object {
        private var pageStorageSettings: PageStorageSettings? = null
        /**
         * This defaults to encryption off, so provideFileIOProcessor builds DefaultFileIOProcessor
         * unless setFileStorageSettings replaces this value first.
         */
        private var fileStorageSettings = FileStorageSettings
                .Builder()
                .useFileEncryption(false)
                .build()

        @JvmStatic
        fun setFileStorageSettings(fileStorageSettings: FileStorageSettings) {
            SdkStorageModule.fileStorageSettings = fileStorageSettings
        }

        @JvmStatic
        fun setPageStorageSettings(pageStorageSettings: PageStorageSettings) {
            SdkStorageModule.pageStorageSettings = pageStorageSettings
        }
    }
}
