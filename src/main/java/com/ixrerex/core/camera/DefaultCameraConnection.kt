/*
 * Tests camera support by creating and closing a one-pixel NV21 ImageReader, returning empty data
 * on success or filtered stack frames on an exception.
 */
package com.ixrerex.core.camera

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import android.media.ImageReader
import com.ixrerex.core.util.filteredStackTrace

internal class DefaultCameraConnection : CameraConnectionInterface {

    @SuppressLint("MissingPermission")
    override fun get(): CameraConnectionData = try {
        // The reader is closed at once, since only whether creation throws matters.
        ImageReader.newInstance(1, 1, ImageFormat.NV21, 1).close()
        CameraConnectionData(arrayOf())
    } catch (e: java.lang.Exception) {
        // Failures keep only the stack frames from com.ixrerex or ixrerex. classes.
        CameraConnectionData(
            filteredStackTrace(e) {
                it.className.startsWith("com.ixrerex") || it.className.startsWith("ixrerex.")
            }
        )
    }
}
