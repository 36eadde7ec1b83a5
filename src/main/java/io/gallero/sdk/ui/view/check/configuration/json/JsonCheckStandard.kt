package io.gallero.sdk.ui.view.check.configuration.json

/**
 * Check standard as named in JSON configuration; each constant maps to one check type in toSdk.
 */
enum class JsonCheckStandard {
    /**
     * toSdk matches by constant, so the order here does not affect the mapping.
     */
    USACheck, FRACheck, KWTCheck, AUSCheck, INDCheck, UnknownCheck
}
