/*
 * Keeps the toolbar views pinned while the app bar scrolls, and shows the total value and PnL
 * texts only once the header has scrolled out. On each offset change, onOffsetChanged moves the
 * views against the offset and works out whether the header is gone and how far past it the bar
 * has moved. It then hands both results to animateToolbarView, which stores the last applied alpha
 * in each view's tag.
 */
package com.quavenor.portfolio.list

import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import databinding.PortfolioBinding
import kotlin.math.abs
import kotlin.math.min
import unnamed.ViewUtils

class PortfolioOffsetChangedListener(val binding: PortfolioBinding) : AppBarLayout.OnOffsetChangedListener {

    /**
     * Both texts start hidden with no tag, so the first offset with finished false still passes
     * them to ViewUtils.hide and records 0f.
     */
    init {
        ViewUtils.hide(binding.portfolioToolbarTotalValue)
        ViewUtils.hide(binding.portfolioToolbarPnl)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The app bar's offset is zero or negative as it collapses; translating by its negation
        // cancels that movement on screen.
        val translation = -verticalOffset.toFloat()
        binding.portfolioToolbar.translationY = translation
        binding.portfolioToolbarTitle.translationY = translation
        binding.portfolioToolbarTotalValue.translationY = translation
        binding.portfolioToolbarPnl.translationY = translation

        val headerHeight = binding.portfolioHeader.height + binding.portfolioSubHeader.height
        val totalScrollRange = appBarLayout.totalScrollRange.toFloat()
        val targetCheckpoint = min(totalScrollRange, headerHeight.toFloat())
        val finished = abs(verticalOffset).toFloat() >= targetCheckpoint
        val scrollRange = totalScrollRange - headerHeight.toFloat()
        // Example: header 200 plus sub-header 100 gives 300, range 500, offset -400, so checkpoint
        // 300, finished true, scrollRange 200, percentage (400-300)/200 = 0.5, alpha 0.5.
        val scrollPercentage = (-verticalOffset - headerHeight).toFloat() / scrollRange
        // Without scroll room past the header the views fade in instead of following the offset
        val needAnimate = scrollRange <= 0f

        animateToolbarView(binding.portfolioToolbarTotalValue, finished, scrollPercentage, needAnimate)
        animateToolbarView(binding.portfolioToolbarPnl, finished, scrollPercentage, needAnimate)
    }

    companion object {
        private fun animateToolbarView(view: TextView, show: Boolean, alpha: Float, animate: Boolean) {
            val nextAlpha = (if (show) alpha else 0f)
            // An equal alpha in the tag returns early, so a running fade is not restarted on every
            // offset callback.
            if (view.tag == nextAlpha) return

            if (show) {
                ViewUtils.show(view)
                view.animate().cancel()
                if (animate) {
                    view.alpha = 0f
                    view.animate().alpha(1f)
                        .setDuration(300L)
                } else {
                    view.alpha = nextAlpha
                }
            } else {
                ViewUtils.hide(view)
            }
            view.tag = nextAlpha
        }
    }

}
