package withdrawcomponent

import modules.WithdrawModule
import javax.inject.Provider

/** The withdrawal graph's module (the index names the binding in the compiled graph). */
class ModuleProviderFactory(
    private val module: WithdrawModule,
    @Suppress("unused") private val index: Int
) : Provider<WithdrawModule> {
    override fun get(): WithdrawModule = module
}
