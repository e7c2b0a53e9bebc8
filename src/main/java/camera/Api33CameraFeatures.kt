package camera

import android.Manifest
import com.quavenor.core.camerafeatures.CameraFeatures

/** What taking or picking a document photo needs from Android 13 on: the camera and the photo library. */
class Api33CameraFeatures : CameraFeatures {
    override fun listFeatures(): Array<String?> = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
}
