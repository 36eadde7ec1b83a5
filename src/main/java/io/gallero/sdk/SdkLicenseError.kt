package io.gallero.sdk

/**
 * Error that will be thrown if the license is not valid or a feature is not available.
 * @param errorMessage error reason
 */
class SdkLicenseError(val errorMessage: String? = null) : Error(errorMessage ?: "License is not valid or feature not available")
