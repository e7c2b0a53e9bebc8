package avatar

import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.avatar.Avatar
import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/** The signed-in user's avatar: its address from the profile, or empty when the user has none. */
class AvatarHelper(private val authManager: AuthManager = AuthManager) {
    fun observeAvatar(): Flowable<Optional<String>> =
        authManager.account
            .map { account -> Optional.ofNullable(account.avatarUrl?.takeIf { it.isNotBlank() }) }
            .distinctUntilChanged()

    /** The signed-in user's avatar, one per account change. */
    val avatar: Flowable<Avatar> get() = authManager.account.map { Avatar(url = it.avatarUrl) }
}
