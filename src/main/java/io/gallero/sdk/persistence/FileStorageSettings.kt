/*
 * Immutable settings for file encryption and an optional custom FileIOProcessor, built through a
 * fluent Builder whose setters return the builder itself.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

class FileStorageSettings(
    val encryptionEnabled: Boolean,
    val customFileIOProcessor: FileIOProcessor?
) {

    constructor(builder: Builder) : this(
        encryptionEnabled = builder.encryptionEnabled,
        customFileIOProcessor = builder.customFileIOProcessor
    )

    /**
     * Defaults are no encryption and no custom processor. build() copies the current values into
     * read-only properties, so later builder calls leave an already built instance unchanged.
     */
    class Builder {
        var encryptionEnabled: Boolean = false
            private set
        var customFileIOProcessor: FileIOProcessor? = null
            private set

        fun build() = FileStorageSettings(this)

        fun useFileEncryption(enableFileEncryption: Boolean) = apply { this.encryptionEnabled = enableFileEncryption }
        fun useCustomFileIOProcessor(fileIOProcessor: FileIOProcessor) = apply { this.customFileIOProcessor = fileIOProcessor }
    }
}
