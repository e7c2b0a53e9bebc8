/*
 * Shows an open position's body as two swipeable tabs, information and settings, in a ViewPager
 * linked to a TabLayout. The nested pager adapter inflates each page only when needed and stores
 * its binding back on the controller. observeViewModel caches the latest CfdState and order
 * details, so a page created later is filled from that cache and a page that already exists is
 * updated at once. Clicks on the fee, stop-loss and take-profit rows all go through one shared
 * listener, which dispatches on view id to the view model. The adapter also saves and restores
 * each page's view hierarchy state, keyed by tab position.
 */
package com.quavenor.portfolio.details.viewcontroller.body

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import com.quavenor.R
import com.quavenor.core.ext.hide
import com.quavenor.core.ext.show
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import controller.BodyViewController
import gn.CfdState
import kf.ThemeColorDrawable
import sn.PortfolioDetailsBodyInfoOpenPositionCfdBinding
import sn.PortfolioDetailsBodyOpenPositionCfdBinding
import sn.PortfolioDetailsBodySettingsOpenPositionCfdBinding

class CfdBodyViewController(fragment: PortfolioDetailsFragment, container: ViewGroup)
    : BodyViewController(fragment, container) {

    private val clickListener: ClickListener
    private val root: LinearLayout

    init {
        // The layout is inflated without attaching it to the container; its root is handed out
        // only through the view property.
        val binding = PortfolioDetailsBodyOpenPositionCfdBinding.inflate(fragment.layoutInflater, container, false)
        val adapter = ContentPagerAdapter(fragment, this)
        clickListener = ClickListener(this)
        root = binding.root

        binding.viewPager.adapter = adapter
        // The tab labels come from getPageTitle, so tab 0 reads "information" and tab 1 reads
        // "settings".
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override val view: View get() = root

    private class ContentPagerAdapter(private val fragment: PortfolioDetailsFragment, private val controller: CfdBodyViewController) : PagerAdapter() {
        /**
         * Both arrays are keyed by page position, 0 or 1. pageStates holds either state saved from
         * a live page or state waiting to be applied to a page that has not been created yet.
         */
        private val pageViews = SparseArray<View>(2)
        private val pageStates = SparseArray<SparseArray<Parcelable>>(2)

        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence? =
                if (position == 0) fragment.getString(R.string.information)
                else fragment.getString(R.string.settings)

        /**
         * Position 0 builds the info page and any other position builds the settings page. Each
         * page stores its binding on the controller, because updateInfo and updateSettings do
         * nothing while their binding is null.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val content = if (position == 0) {
                PortfolioDetailsBodyInfoOpenPositionCfdBinding.inflate(fragment.layoutInflater, container, false).apply {
                    controller.infoBinding = this
                    overnightFeeContainer.setOnClickListener(controller.clickListener)
                    custodialFeeContainer.setOnClickListener(controller.clickListener)
                    btnCustodialInfo.setOnClickListener(controller.clickListener)

                    // Same background for the overnight fee and custodial fee values
                    val dividerColor = ThemeColorDrawable(root.context, R.color.border_primary_1_default)
                    overnightFeeValue.background = dividerColor
                    custodialFeeValue.background = dividerColor

                    // The observers may have fired before this page existed, and their update had
                    // no binding to reach then, so the cached values are replayed here.
                    controller.lastData?.let(controller::updateInfo)
                    controller.lastOrderDetails?.let { orderDetailsValue.text = it }
                }.root
            } else {
                PortfolioDetailsBodySettingsOpenPositionCfdBinding.inflate(fragment.layoutInflater, container, false).apply {
                    controller.settingsBinding = this
                    stopLossContainer.setOnClickListener(controller.clickListener)
                    takeProfitContainer.setOnClickListener(controller.clickListener)

                    controller.lastData?.let(controller::updateSettings)
                }.root
            }

            pageViews.put(position, content)
            // Pending state, such as state passed to restoreState before this page was created, is
            // applied before the view is added to the container.
            pageStates[position]?.let(content::restoreHierarchyState)
            container.addView(content)
            return content
        }

        /**
         * Each page's view is itself the key object that instantiateItem returns.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        /**
         * The bundle holds a "size" entry plus one entry per created page, keyed by its position
         * as text. For example, with both pages created it holds size 2 and the keys "0" and "1".
         * An existing pageStates entry is reused, so the same array is stored in both places.
         */
        override fun saveState(): Parcelable {
            val bundle = Bundle()
            val size = pageViews.size()
            bundle.putInt("size", size)

            for (i in 0 until size) {
                val view = pageViews.valueAt(i)
                val position = pageViews.keyAt(i)

                val state = pageStates[position] ?: SparseArray<Parcelable>().also {
                    pageStates.put(position, it)
                }
                view.saveHierarchyState(state)
                bundle.putSparseParcelableArray(position.toString(), state)
            }

            return bundle
        }

        /**
         * The keys "0" up to size minus 1 are read back. A page that already exists gets its state
         * at once; otherwise the state is kept in pageStates until instantiateItem applies it.
         */
        override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
            if (parcelable is Bundle) {
                val size = parcelable.getInt("size")
                for (i in 0 until size) {
                    parcelable.getSparseParcelableArray<Parcelable>(i.toString())?.let { state ->
                        pageViews[i]?.restoreHierarchyState(state) ?: pageStates.put(i, state)
                    }
                }
            }
        }
    }

    /**
     * One instance serves all five clickable rows on both pages; clicks from any other view id
     * fall through the when and do nothing.
     */
    private class ClickListener(private val controller: CfdBodyViewController) : unnamed.ClickListener(0) {
        override fun onClicked(v: View) {
            when (v.id) {
                R.id.overnightFeeContainer -> {
                    controller.viewModel.onOvernightFeeClick()
                }

                R.id.custodialFeeContainer -> {
                    controller.viewModel.onCustodialClick()
                }

                R.id.btnCustodialInfo -> {
                    controller.viewModel.onCustodialInfoClick()
                }

                R.id.takeProfitContainer -> {
                    controller.viewModel.onTakeProfitClick()
                }

                R.id.stopLossContainer -> {
                    controller.viewModel.onStopLossClick()
                }
            }
        }
    }

    /**
     * A binding is null until its page is inflated. These initializers run after the init block
     * above, so a value assigned while init runs would be reset to null.
     */
    private var infoBinding: PortfolioDetailsBodyInfoOpenPositionCfdBinding? = null
    private var settingsBinding: PortfolioDetailsBodySettingsOpenPositionCfdBinding? = null

    /**
     * This is the latest CfdState, kept so that a page inflated after the emission can still be
     * filled.
     */
    private var lastData: CfdState? = null

    private var lastOrderDetails: CharSequence? = null

    override fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        with(viewModel) {

            // bodyState can emit other kinds of state; only CfdState is handled, and any other
            // value leaves lastData and both pages unchanged.
            bodyState.observe(lifecycleOwner) {
                if (it is CfdState) {
                    lastData = it

                    updateInfo(it)
                    updateSettings(it)
                }
            }

            orderDetails.observe(lifecycleOwner) {
                // A null emission is ignored, so the previous order details text stays on screen.
                if (it != null) {
                    lastOrderDetails = it.displayValue
                    infoBinding?.orderDetailsValue?.text = it.displayValue
                }
            }
        }
    }

    private fun updateInfo(state: CfdState) {
        infoBinding?.apply {
            instrumentName.text = state.instrumentName
            // When isCall is true the green call icon is shown; otherwise the red put icon is
            // shown.
            instrumentDirection.setImageResource(
                    if (state.isCall) R.drawable.ic_call_green_24dp
                    else R.drawable.ic_put_red_24dp)
            instrumentExpiration.text = state.expiration

            // Each row is shown only when its value is not empty
            val leverage = state.leverage
            if (leverage.isNotEmpty()) {
                leverageContainer.show()
                leverageValue.text = leverage
            } else {
                leverageContainer.hide()
            }

            val quantity = state.quantity
            if (quantity.isNotEmpty()) {
                quantityContainer.show()
                lotValue.text = quantity
            } else {
                quantityContainer.hide()
            }

            val margin = state.margin
            if (margin.isNotEmpty()) {
                marginContainer.show()
                // The margin title is set together with its value, so the label always matches the
                // number shown.
                marginTitle.text = state.marginTitle
                marginValue.text = margin
            } else {
                marginContainer.hide()
            }

            val overnightFee = state.overnightFee
            if (overnightFee.isNotEmpty()) {
                overnightFeeContainer.show()
                overnightFeeValue.text = overnightFee
            } else {
                overnightFeeContainer.hide()
            }

            val custodialFee = state.custodialFee
            if (custodialFee.isNotEmpty()) {
                custodialFeeContainer.show()
                custodialFeeValue.text = custodialFee
            } else {
                custodialFeeContainer.hide()
            }

            val commission = state.commission
            if (commission.isNotEmpty()) {
                commissionContainer.show()
                commissionValue.text = commission
            } else {
                commissionContainer.hide()
            }
        }
    }

    /**
     * Unlike the info rows, these rows are never hidden. Each value is coloured from a
     * positionsStore pair chosen by its active flag; for example, when stopLossActive is false the
     * text uses stopLossInactiveColor.
     */
    private fun updateSettings(state: CfdState) {
        settingsBinding?.apply {
            stopLossValue.text = state.stopLoss
            stopLossValue.setTextColor(
                    if (state.stopLossActive) positionsStore.stopLossActiveColor
                    else positionsStore.stopLossInactiveColor)

            takeProfitValue.text = state.takeProfit
            takeProfitValue.setTextColor(
                    if (state.takeProfitActive) positionsStore.takeProfitActiveColor
                    else positionsStore.takeProfitInactiveColor)
        }
    }
}
