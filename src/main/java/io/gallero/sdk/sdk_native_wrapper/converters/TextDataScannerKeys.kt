/*
 * Map keys for the text and confidence of text scanner results.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object TextDataScannerKeys {
  const val text = "text"
  const val confidence = "confidence"
}
