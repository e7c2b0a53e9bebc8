package feature

import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import javax.inject.Provider
import le.CoreDependencies

/**
 * Dependencies taken from the core's set; [which] stands where the compiled code passed the number
 * of the merged provider: 1 is the core's payout requests.
 */
class DependencyProviders(private val dependencies: Provider<CoreDependencies>, private val which: Int) : Provider<Any> {
    override fun get(): Any = when (which) {
        1 -> WithdrawRequestsImpl
        else -> error("no dependency $which")
    }
}
