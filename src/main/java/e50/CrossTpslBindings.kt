package e50

import com.quavenor.tpsl.cross.vm.CrossSwitcherState
import com.quavenor.tpsl.isolated.TpslNavigation
import com.quavenor.tpsl.isolated.TpslNavigationChannel
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import javax.inject.Provider
import k70.CrossTpslInputAssistedFactory
import k70.CrossTpslModule

/** The navigation of the cross-margin TP/SL editor (a new one per dialog). */
class ModuleSettingsFactory(private val module: CrossTpslModule, private val id: Int) : Provider<TpslNavigation> {
    override fun get(): TpslNavigation = TpslNavigationChannel()
}

/** The stop-loss side of the dialog. */
class StopLossInputFactory(
    private val module: CrossTpslModule,
    private val inputs: Provider<CrossTpslInputAssistedFactory>,
    private val id: Int,
) : Provider<CrossSwitcherState> {
    override fun get(): CrossSwitcherState = inputs.get().create(SwitcherType.STOP_LOSS)
}
