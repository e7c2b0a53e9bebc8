package unnamed

import com.quavenor.bottomsheet.expiration.ExpirationMenuFragment
import com.quavenor.bottomsheet.expiration.ExpirationMenuFragment.Companion.ExpirationTypeItem

/** Makes the expiration menu's list adapter (its rows drawn by [ExpirationTypeDelegate]) on first use. */
internal class LazyInitializer(
    private val fragment: ExpirationMenuFragment,
    @Suppress("unused") private val id: Int
) : () -> DelegatesAdapter<ExpirationTypeItem> {
    override fun invoke(): DelegatesAdapter<ExpirationTypeItem> =
        DelegatesAdapter<ExpirationTypeItem>(0).apply { delegate(ExpirationTypeDelegate(fragment)) }
}
