package unnamed

import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.IAuthManager

/** The registration forms' account provider: the app's auth manager. */
object ProviderHolder {
    @JvmStatic
    val instance: IAuthManager get() = AuthManager
}
