package coredi

import com.quavenor.core.manager.AuthManager
import javax.inject.Provider
import le.CoreDependencies

/** The signed-in account and session ([AuthManager]) from the core's dependency set. */
class UseCase2(private val core: Provider<CoreDependencies>) : Provider<AuthManager> {
    override fun get(): AuthManager = core.get().authManager()
}
