package host

import androidx.annotation.LayoutRes
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A screen that hosts a flow of screens: the flow's graph is kept in its view-model store, so the
 * screens under it share one graph ([com.quavenor.profile.account.delete.di.AccountDeletionComponent.get]).
 */
abstract class HostFragment : IQFragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}
