package com.quavenor.security.passcode

import com.quavenor.core.data.prefs.OptionPrefsHolder
import io.reactivex.functions.Consumer

/** Each second the app runs, the time is noted ("app_running_time"), for the passcode lock's timing. */
class AppRunningStreamTickHandler : Consumer<Long> {
    override fun accept(tick: Long) {
        OptionPrefsHolder.putLong(System.currentTimeMillis(), KEY)
    }

    companion object {
        const val KEY = "app_running_time"

        @JvmField
        val instance = AppRunningStreamTickHandler()
    }
}
