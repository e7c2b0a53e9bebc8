package tpslinput

import androidx.compose.ui.text.input.TextFieldValue
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import java.math.BigDecimal
import keyboard.KeyboardConfig
import kotlinx.coroutines.flow.StateFlow

/** One input of a cross-margin TP/SL side: its text, the number it holds, its kind and sign. */
interface TpslInput {
    val kind: TPSLKind
    val sign: Sign
    val value: TextFieldValue
    val inputConfig: KeyboardConfig

    /** The number typed, null while the text is not a number. */
    val decimalFlow: StateFlow<BigDecimal?>

    fun isFocused(): Boolean

    /** Typed text (kept even when it is not a number). */
    fun setText(text: String)

    fun updateValue(value: TextFieldValue)

    /** A number worked out for this input (shown as its text). */
    fun applyValue(value: BigDecimal?)
}

/** A [TpslInput] with the settings its switcher gives it. */
interface TpslInputState : TpslInput {
    fun kind(): TPSLKind
    fun valueFlow(): StateFlow<BigDecimal?>
    fun isEnabled(): Boolean
    fun updateValue(value: BigDecimal?)
    fun updateKind(kind: TPSLKind)
    fun updateCurrency(currency: String)
    fun updateInputParams(params: com.quavenor.widgets_compose.ui.InputParams)
    fun updateKeyboardConfig(config: KeyboardConfig)
    fun updateSign(sign: Sign)

    /** Switches the side this input belongs to on or off. */
    fun setEnabled(enabled: Boolean)

    /** The keypad edits this input, or stops editing it. */
    fun setFocused(focused: Boolean)

    companion object {
        /** The one switch of the shared TP/SL input. */
        val inputSwitch = InputSwitch()

        /** The take-profit value of the shared input. */
        val takeProfit: Flowable<Double?> = BehaviorProcessor.create<Double?>()

        /** The stop-loss value of the shared input. */
        val stopLoss: Flowable<Double?> = BehaviorProcessor.create<Double?>()
    }

    /** Whether the shared TP/SL input is on. */
    class InputSwitch {
        private val state = BehaviorProcessor.createDefault(false)
        val enabled: Flowable<Boolean> get() = state

        fun enable() = state.onNext(true)
        fun disable() = state.onNext(false)
    }
}
