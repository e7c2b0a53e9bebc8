package prefs

import android.content.Context
import android.content.SharedPreferences
import app.AppComponent

/** The preferences the right panel keeps its settings in ("right_panel"). */
object PrefsStoreFactory {
    @JvmStatic
    fun prefsStore(app: AppComponent): SharedPreferences =
        (app as Context).getSharedPreferences("right_panel", Context.MODE_PRIVATE)

    /** The preferences of [app]: `get(app).prefsStore()`. */
    @JvmStatic
    operator fun get(app: AppComponent): Store = Store(app)

    @JvmStatic
    fun create(app: AppComponent): Store = get(app)

    class Store(private val app: AppComponent) {
        fun prefsStore(): SharedPreferences = prefsStore(app)

        /** The app's asset manager. */
        fun assetManager(): assets.AssetManager = assets.AssetManager.Default
    }
}
