package prefs

import android.content.Context
import android.content.SharedPreferences
import app.AppComponent

/** The preferences the right panel keeps its settings in ("right_panel"). */
object PrefsStoreFactory {
    @JvmStatic
    fun prefsStore(app: AppComponent): SharedPreferences =
        (app as Context).getSharedPreferences("right_panel", Context.MODE_PRIVATE)
}
