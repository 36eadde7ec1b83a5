/*
 * Gives the two choices available for the configuration's storageImageFormat property.
 */
package io.gallero.sdk.configuration.json

enum class JsonStorageImageFormat {
    JPG,
    PNG
}
