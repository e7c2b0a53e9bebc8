package extensions

import android.os.Build
import androidx.fragment.app.Fragment

/** Whether the screen can go sticky immersive (full screen with the bars hidden): Android 4.4 and later. */
val Fragment.immersiveEnabled: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
