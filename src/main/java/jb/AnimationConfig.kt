package jb

import android.provider.Settings
import com.quavenor.core.CoreServices

/**
 * Whether the device plays animations: its animator duration scale is not 0. [update] reads the
 * setting again; [Provider] gives the app's one instance.
 */
class AnimationConfig private constructor() {

    @Volatile
    var isEnabled: Boolean = true
        private set

    fun update() {
        val resolver = CoreServices.getApplication().contentResolver
        isEnabled = Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
    }

    object Provider {
        private val instance = AnimationConfig()

        fun get(): AnimationConfig = instance
    }
}
