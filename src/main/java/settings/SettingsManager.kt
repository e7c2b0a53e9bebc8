package settings

import com.quavenor.core.data.prefs.Prefs
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** The device's trading settings: whether the simple (isolated margin) trading mode is chosen. */
class SettingsManager(private val prefs: Prefs) {
    private val simple = BehaviorProcessor.createDefault(prefs.getBoolean(TRADING_MODE_SIMPLE, false))

    /** The simple-mode setting, now and after each change. */
    val settingsFlow: Flowable<Boolean> = simple.onBackpressureLatest()

    fun setTradingModeSimple(value: Boolean) {
        prefs.putBoolean(TRADING_MODE_SIMPLE, value)
        simple.onNext(value)
    }

    private companion object {
        const val TRADING_MODE_SIMPLE = "trading_mode_simple"
    }
}
