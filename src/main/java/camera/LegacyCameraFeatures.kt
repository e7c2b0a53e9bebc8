package camera

import android.Manifest
import com.quavenor.core.camerafeatures.CameraFeatures

/** What taking or picking a document photo needs before Android 13: the camera and external storage. */
class LegacyCameraFeatures : CameraFeatures {
    override fun listFeatures(): Array<String?> = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
}
