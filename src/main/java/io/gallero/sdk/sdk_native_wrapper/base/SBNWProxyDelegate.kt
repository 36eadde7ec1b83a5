/*
 * Settles a promise through two callbacks; the helpers tag each payload with a status, resolving
 * on success or cancel and rejecting on failure.
 */
package io.gallero.sdk.sdk_native_wrapper.base

interface SBNWProxyDelegate {

    fun didRejectPromise(error: Map<String, Any?>)

    fun didResolvePromise(result: Map<String, Any?>)

    // - Internal

    companion object {

        internal fun SBNWProxyDelegate.sendSuccess(data: Map<String, Any?>) {
            // Copied so status can be added; any status in data becomes OK.
            val response = data.toMutableMap()
            response["status"] = "OK"
            didResolvePromise(response)
        }

        internal fun SBNWProxyDelegate.sendFailure(error: String) {
            didRejectPromise(
                mapOf(
                    "status" to "ERROR",
                    "message" to error,
                )
            )
        }

        internal fun SBNWProxyDelegate.sendCanceled() {
            didResolvePromise(mapOf("status" to "CANCELED"))
        }
    }
}
