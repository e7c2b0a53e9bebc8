package unnamed

import com.quavenor.core.ui.fragment.IQFragment

/**
 * A details screen shown over the current one: its content is laid out in [spanCount] columns
 * (landscape: [spanCountForLandscape], 0 = same as portrait) and back closes it.
 */
abstract class BaseDetailsFragment(layoutId: Int) : IQFragment(layoutId) {
    abstract val spanCount: Int

    open fun spanCountForLandscape(): Int = 0

    abstract fun closeScreen()

    override fun handleBackPress(): Boolean {
        closeScreen()
        return true
    }
}
