package unnamed

import com.quavenor.core.data.model.user.ClientCategory
import com.quavenor.core.manager.AuthManager
import io.reactivex.Flowable

/** Account-derived streams screens subscribe to. */
object RxObservables {
    /** True while the signed-in user is in the pro-trader client category. */
    @JvmStatic
    val proStatus: Flowable<Boolean>
        get() = AuthManager.getAccount()
            .map { account -> account.clientCategory == ClientCategory.PRO_TRADER }
            .distinctUntilChanged()
}
