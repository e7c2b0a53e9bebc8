package json

import com.google.gson.Gson
import com.quavenor.core.Core

/** The Gson that maps JSON trees to config classes: the app's Gson once the core is set up. */
object JsonMapper {
    private val fallback by lazy { Gson() }

    @JvmStatic
    fun get(): Gson = if (Core.isInitialized) Core.instance.gson else fallback
}
