/*
 * Wraps a text scanner step's text and confidence, with confidence widened to Double, in a nested
 * map under "result".
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

internal fun TextDataScannerStepResult.toJson(): Map<String, Any> {
  return mapOf(
    "result" to mapOf(
      TextDataScannerKeys.text to text,
      TextDataScannerKeys.confidence to confidence.toDouble()
    )
  )
}
