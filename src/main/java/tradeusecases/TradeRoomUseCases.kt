package tradeusecases

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.quavenor.traderoom.TradeRoomViewModel.UiAction
import livedata.LiveEvent

/** Hands the trade room's [UiAction]s to the screen: [dispatch] may run on any thread. */
interface ActionUseCase {
    fun dispatch(action: UiAction)
}

/** The trade room's [UiAction]s (its popups, toasts and screens), each once, on the main thread. */
interface PopupUseCase {
    val actions: LiveData<UiAction>
}

/** Both sides of the trade room's actions: each dispatched action is set on the main thread, in order. */
class TradeRoomActions : ActionUseCase, PopupUseCase {
    private val main = Handler(Looper.getMainLooper())

    override val actions = LiveEvent<UiAction>()

    override fun dispatch(action: UiAction) {
        main.post { actions.value = action }
    }
}

/** The new chart tools of the trade room (the tools panel is not in the build). */
interface ToolsNewUseCase

/** The balance hint over the trade room. */
interface BalanceHintUseCase

/** The chart type switch of the trade room. */
interface ChartTypeUseCase

/** Selecting a position on the chart. */
interface SelectPositionOnChartUseCase

/** The chart's default indicators. */
interface DefaultIndicatorUseCase {
    /** Puts the chart's indicators back to the defaults when the trade room opens. */
    fun resetDefaultIndicators()
}

/** The lite-forex onboarding over the trade room. */
interface LiteForexOnboardingUseCase {
    val prefsProvider: javax.inject.Provider<com.quavenor.core.data.prefs.AppPrefs>
    val onboardingState: OnboardingState
    val tradeRoomState: TradeRoomState
    fun shouldShow(state: Boolean, ready: Boolean): Boolean
    fun show()

    /** Whether the onboarding is on for the user. */
    interface OnboardingState {
        val state: io.reactivex.Flowable<Boolean>
    }

    /** Whether the trade room is ready (its chart loaded). */
    interface TradeRoomState {
        fun observe(): io.reactivex.Flowable<Boolean>
    }
}
