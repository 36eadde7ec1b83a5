package io.gallero.sdk.ui.di

import javax.inject.Scope

/**
 * Scope of the SDKUIComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SDKUISingleton
