/*
 * Kinds of image operation, each with a fixed integer code from 0 to 4.
 */
package io.gallero.sdk.process

enum class OperationType(val type: Int) {
    RESIZE(0),
    CROP(1),
    FILTER(2),
    TUNE(3),
    ROTATE(4)
}
