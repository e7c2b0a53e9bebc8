package tpslinput

import com.quavenor.core.data.model.Sign
import texts.TextValue

/** The keypad of a TP/SL editor: the typed value with its sign, and the range errors it shows. */
interface TpslInputDelegate {

    /** Gives the prefix shown before the value for a sign (such as "+$"). */
    fun interface Formatter {
        fun format(sign: Sign): CharSequence
    }

    val isVisible: Boolean
    val value: String
    val isValid: Boolean

    fun setFormatter(formatter: Formatter)
    fun setMinError(errorValue: TextValue?)
    fun setMaxError(errorValue: TextValue?)
    fun clear()
}
