package session

import com.quavenor.core.IQAccount
import io.reactivex.Flowable

/** The signed-in account as the push handling reads it: the current one, and each change. */
interface AuthManager {
    fun account(): IQAccount

    fun observeAccount(): Flowable<out IQAccount>
}
