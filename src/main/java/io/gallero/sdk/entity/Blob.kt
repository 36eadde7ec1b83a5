/*
 * Treats a local path and a remote path as one value. Two blobs are equal only when both paths
 * match, and the hash mixes both paths so it stays consistent with equals.
 */
package io.gallero.sdk.entity

class Blob(
        val localPath: String,
        val remotePath: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Blob) return false

        return localPath == other.localPath && remotePath == other.remotePath
    }

    override fun hashCode(): Int {
        var result = localPath.hashCode()
        result = 31 * result + remotePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "Blob{" +
                "localPath='" + localPath + '\'' +
                ", remotePath='" + remotePath + '\'' +
                '}'
    }
}
