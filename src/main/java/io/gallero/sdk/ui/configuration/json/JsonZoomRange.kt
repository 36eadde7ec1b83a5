package io.gallero.sdk.ui.configuration.json

/**
 * Camera zoom range as given in JSON. The JSON configuration does not apply a zoom range, so
 * nothing reads its values and it declares none.
 */
class JsonZoomRange
