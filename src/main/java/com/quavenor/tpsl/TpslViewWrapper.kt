package com.quavenor.tpsl

import androidx.lifecycle.LifecycleOwner

/**
 * A TP/SL editor embedded in a screen (such as position details): the screen forwards key codes of
 * its keypad, asks for and drops the editor's focus, and starts and ends it with its lifecycle.
 */
interface TpslViewWrapper {

    /** The saved TP/SL values of the deal changed. */
    fun onValuesChanged(oldValues: TpslValues?, newValues: TpslValues?)

    /** A key of the screen's keypad ([android.view.KeyEvent] key code). */
    fun onKeyCode(keyCode: Int)

    fun hasFocus(): Boolean

    fun clearFocus()

    fun subscribe(lifecycleOwner: LifecycleOwner)

    fun release()
}
