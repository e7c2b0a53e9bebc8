/*
 * Supplies the take-profit switcher state of the cross-margin TP/SL input through the assisted
 * input factory.
 */
package bb

import com.quavenor.tpsl.cross.vm.CrossSwitcherState
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import javax.inject.Provider
import k70.CrossTpslInputAssistedFactory
import k70.CrossTpslModule

/** The take-profit side of the cross-margin TP/SL dialog. */
class TakeProfitInputFactory(
    private val module: CrossTpslModule,
    private val inputs: Provider<CrossTpslInputAssistedFactory>,
    private val id: Int,
) : Provider<CrossSwitcherState> {
    /**
     * Each get builds a new state, fixed to the take-profit switcher type.
     */
    override fun get(): CrossSwitcherState = inputs.get().create(SwitcherType.TAKE_PROFIT)
}
