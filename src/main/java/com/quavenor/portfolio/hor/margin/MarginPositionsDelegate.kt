/*
 * Sets up the margin positions screen as a pager whose pages cannot be swiped, with a tab row
 * bound to it. A pager listener logs an analytics event on every tab change. A pre-draw listener
 * restyles the tab views once. An observer on the view model's counts rebuilds the adapter's tab
 * list and shows or hides the empty-state text and the tab row. When the tab that was selected no
 * longer exists after a rebuild, the observer moves the selection back to the first tab.
 */
package com.quavenor.portfolio.hor.margin

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.JsonUtils
import com.quavenor.portfolio.hor.PortfolioCounts
import com.quavenor.portfolio.hor.PortfolioViewModel
import databinding.MarginPositionsBinding
import se.ViewDelegate
import unnamed.ClickAnimations

class MarginPositionsDelegate(val host: IQFragment) : ViewDelegate(R.layout.hor_portfolio_margin_delegate) {

    override fun initView(view: View) {
        val binding = MarginPositionsBinding.bind(view)
        val vm = PortfolioViewModel.get(host)
        with(binding) {
            val adapter = MarginPagerAdapter(host)
            viewPager.apply {
                setSwipeEnabled(false)
                this.adapter = adapter
                addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        // The adapter's tabs list is in the same order as the pages, so the
                        // position maps straight to a tab.
                        val selectedTab = adapter.tabs[position]
                        CoreServices.analytics().logEvent(
                            JsonObject().also {
                                // Logs the tab name in lower case, so ACTIVE is sent as active.
                                JsonUtils.put(it, "order_type", selectedTab.name.lowercase())
                            },
                            "portfolio_press-tab-order-type"
                        )
                    }
                })
                tabLayout.apply {
                    setupWithViewPager(binding.viewPager)
                    viewTreeObserver.addOnPreDrawListener(
                        object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                // Removes itself first, so the restyling runs only on the first
                                // draw.
                                tabLayout.viewTreeObserver.removeOnPreDrawListener(this)

                                // The first child of the tab layout holds the tab views
                                val tabStrip = tabLayout.getChildAt(0) as ViewGroup
                                for (i in 0 until tabStrip.childCount) {
                                    tabStrip.getChildAt(i)?.apply {
                                        // Clears the default tab background on each tab view
                                        // before the click animation is attached.
                                        background = null
                                        ClickAnimations.attach(this, 0.5f, 0.95f)
                                    }
                                }
                                // Returning true lets the frame that triggered the listener draw
                                // as usual.
                                return true
                            }
                        }
                    )
                }
            }

            vm.counts.observe(host.viewLifecycleOwner) { counts: PortfolioCounts ->
                val activeOrders = counts.activeCount > 0
                val pendingOrders = counts.pendingCount > 0
                // Shown only when both counts are zero.
                noDealsText.visibility =
                    if (counts.activeCount == 0 && counts.pendingCount == 0) View.VISIBLE else View.GONE

                // The tab row depends on pending orders alone. With only active orders, the single
                // ACTIVE page shows without a tab row.
                tabLayout.visibility = if (pendingOrders) View.VISIBLE else View.GONE
                // Read before the tabs are rebuilt, so it still reflects the old tab set.
                val lastTabSelected = tabLayout.selectedTabPosition
                adapter.apply {
                    // Rebuilt from scratch on each emission, always in the order ACTIVE then
                    // PENDING.
                    tabs.clear()
                    if (activeOrders) tabs.add(MarginTab.ACTIVE)
                    if (pendingOrders) tabs.add(MarginTab.PENDING)
                    adapter.counts = counts
                    notifyDataSetChanged()

                    // For example, PENDING was selected at position 1, the pending count drops to
                    // 0 and only ACTIVE remains. The size is 1, which is less than 2, so tab 0 is
                    // selected. If no tabs remain, getTabAt(0) returns null and nothing is
                    // selected.
                    if (tabs.size < lastTabSelected + 1) {
                        tabLayout.getTabAt(0)?.select()
                    }
                }
            }
        }
    }
}
