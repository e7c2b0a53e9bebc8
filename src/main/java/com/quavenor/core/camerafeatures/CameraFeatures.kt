/*
 * Chooses a camera-feature lister by Android version: calling CameraFeatures() returns
 * Api33CameraFeatures on API 33 (TIRAMISU) and above and LegacyCameraFeatures below, while
 * isCameraAvailable separately asks the package manager whether the device has any camera.
 */
package com.quavenor.core.camerafeatures

import android.content.pm.PackageManager
import android.os.Build
import com.quavenor.core.CoreServices
import camera.Api33CameraFeatures
import camera.LegacyCameraFeatures

interface CameraFeatures {
    fun listFeatures(): Array<String?>

    companion object {
        /**
         * See [android.content.pm.PackageManager.hasSystemFeature]
         */
        fun isCameraAvailable(): Boolean =
            CoreServices.appContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

        operator fun invoke(): CameraFeatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Api33CameraFeatures()
        } else {
            LegacyCameraFeatures()
        }
    }
}
