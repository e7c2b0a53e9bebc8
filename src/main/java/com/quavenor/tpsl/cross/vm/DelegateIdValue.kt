/*
 * The cross-margin editor seen as a TpslStateProvider: isButtonEnabled and getTpsl map to
 * isChangesAvailable and buildTpsl.
 */
package com.quavenor.tpsl.cross.vm

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import com.quavenor.tpsl.isolated.vm.TpslStateProvider
import keyboard.KeyboardInput
import kotlinx.coroutines.Job

/** The TP/SL editor of the cross-margin dialog, as its screen drives it. */
interface DelegateIdValue : TpslStateProvider {
    val instrumentType: InstrumentType
    val takeProfit: CrossSwitcherState
    val stopLoss: CrossSwitcherState
    val keyboardArgs: TpslKeyboardArgs
    val isChangesAvailable: Boolean

    suspend fun onKey(key: KeyboardInput)
    fun onInput(str: String, sign: Sign): Job
    fun buildTpsl(): Tpsl?

    override val isButtonEnabled: Boolean get() = isChangesAvailable
    /**
     * Delegates so implementers write only buildTpsl; callers get its result unchanged, including
     * null.
     */
    override fun getTpsl(): Tpsl? = buildTpsl()
}
