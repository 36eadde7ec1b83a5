/*
 * Unwraps ContextWrapper base contexts recursively until a LifecycleOwner is found, or returns
 * null if none is.
 */
package io.gallero.sdk.util.view

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

fun Context.unwrapLifecycleOwner(): LifecycleOwner? {
    return when(this) {
        is LifecycleOwner -> this
        is ContextWrapper -> this.baseContext.unwrapLifecycleOwner()
        else -> null
    }
}
