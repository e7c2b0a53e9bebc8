package portfolio

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import databinding.PortfolioListBinding
import databinding.PortfolioTabsHatBinding
import databinding.PortfolioTabsSecondLevelBinding

/**
 * The horizontal portfolio's bars as its app bar scrolls: once the full tab bar ([hat]) has scrolled
 * away, the compact one ([secondLevel]) shows in its place, and hides again when the full one is back.
 */
class TabsCollapseListener(
    private val hat: PortfolioTabsHatBinding,
    private val secondLevel: PortfolioTabsSecondLevelBinding,
    @Suppress("unused") private val list: PortfolioListBinding
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val collapsed = appBarLayout.totalScrollRange > 0 && -verticalOffset >= appBarLayout.totalScrollRange
        secondLevel.root.visibility = if (collapsed) View.VISIBLE else View.GONE
        hat.root.alpha = if (collapsed) 0f else 1f
    }
}
