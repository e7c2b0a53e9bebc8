package flows

import com.quavenor.changebalanceafterdep.ui.delegate.ChangeBalanceAfterDepViewModel
import events.ChangeBalanceEvent
import javax.inject.Provider
import modules.ChangeBalanceModule
import navigation.NavigationChannel

/** Makes the switch-after-deposit view model from its navigation and use case; [id] names the binding. */
internal class ChangeBalanceFlow(
    private val navigation: Provider<*>,
    private val useCase: ChangeBalanceModule,
    @Suppress("unused") private val id: Int,
) : Provider<ChangeBalanceAfterDepViewModel> {

    @Suppress("UNCHECKED_CAST")
    override fun get() = ChangeBalanceAfterDepViewModel(navigation.get() as NavigationChannel<ChangeBalanceEvent>, useCase.get())
}
