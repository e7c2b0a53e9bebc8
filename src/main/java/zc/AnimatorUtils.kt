package zc

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.quavenor.core.CoreServices

/** The chat's check of the permission to read the user's files (images from API 33, external storage before). */
object AnimatorUtils {

    @JvmStatic
    fun hasReadPermission(): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return ContextCompat.checkSelfPermission(CoreServices.getApplication(), permission) == PackageManager.PERMISSION_GRANTED
    }
}
