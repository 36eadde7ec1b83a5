/*
 * Gives the two choices available for the configuration's fileEncryptionMode property.
 */
package io.gallero.sdk.configuration.json

enum class JsonFileEncryptionMode {
    AES128,
    AES256
}
