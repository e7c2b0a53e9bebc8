package unnamed

import android.view.View
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/**
 * The base of the deposit flow's steps (shown in the deposit navigator): a screen with its
 * [layoutId], the id of the container its nested views go in, and the entry that opens it again
 * (null when it is not reopened).
 */
abstract class BaseDepositFragment(layoutId: Int) : IQFragment(layoutId) {

    open fun getContainerId(): Int = View.NO_ID

    protected open fun navigatorEntry(): NavigatorEntry? = null
}
