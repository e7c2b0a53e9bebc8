package switcher

import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import kotlinx.coroutines.flow.Flow

/** The on/off state of a TP or SL switcher and its current value. */
interface SwitcherStateModel {
    fun enabledFlow(): Flow<Boolean>
    fun currentValue(): Double?
}

/** A TP or SL switcher: its side, the keypad it opens, and whether the keypad edits it now. */
interface SwitcherModel : SwitcherStateModel {
    val switcherType: SwitcherType
    val hasInput: Flow<Boolean>
    fun keyboardArgs(): TpslKeyboardArgs
}
