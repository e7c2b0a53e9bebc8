/*
 * Holds an array of strings as serializable data and fetches it, only when enabled, from the
 * implementation ServiceLocator returns, with a DefaultCameraConnection factory passed as the
 * fallback.
 */
package com.ixrerex.core.camera

import com.ixrerex.core.ServiceLocator
import java.io.Serializable

data class CameraConnectionData(
    val data: Array<String> = arrayOf()
): Serializable {

    companion object {
        fun get(isEnabled: Boolean): CameraConnectionData? {
            return if (isEnabled) {
                ServiceLocator.getServiceImplementation(
                    CameraConnectionInterface::class.java
                ) { DefaultCameraConnection() }.get()
            } else {
                null
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CameraConnectionData

        // Arrays compare by reference in a data class, so equality and hashCode use contents.
        return data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }
}
