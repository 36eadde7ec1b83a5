/*
 * Holds one step's recognized text with its tag and confidence, made Parcelable to pass through
 * Android bundles.
 */
package io.gallero.sdk.ui.view.generictext.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextDataScannerStepResult(val tag: String,
                                     val text: String,
                                     val confidence: Double) : Parcelable
