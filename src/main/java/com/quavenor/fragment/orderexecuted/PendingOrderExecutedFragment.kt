/*
 * Shows a popup for a single order, laid out by one of four view types, then closes itself on a
 * back tap, on a timer or after handing off to the trade room. The companion's navEntry overloads
 * put the order and view type into the fragment arguments, and the lazy properties read them back.
 * onCreateView loads the order's asset through the view model into LiveData, and AssetObserver
 * fills in the name and amount. The timer is posted in onResume and removed in onPause and
 * onBackPressed. A popup analytics event is created in onViewCreated and sent in onDestroyView.
 */
package com.quavenor.fragment.orderexecuted

import base.BaseFragment

import io.reactivex.Single
import unnamed.ClickListener

import tracking.PopupEventHolder

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.quavenor.R
import com.quavenor.analytics.Analytics
import com.quavenor.analytics.Event
import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.navigation.NavigationKt2
import com.quavenor.core.util.AmountFormatter
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.PortfolioManager

import com.quavenor.fragment.orderexecuted.firstItemOf
import com.quavenor.fragment.trade.TradeFragment


import formatter.AssetNameFormatter

import mapper.OrderInfoMapper

import databinding.PendingOrderExecutedBinding
import unnamed.ViewUtils

class PendingOrderExecutedFragment : BaseFragment() {
    /** A listener of this screen's LiveData values, given to observers as a function. */
    interface Callback : (Any?) -> Unit


    /**
     * orderInfo and viewType come from the arguments that navEntry sets, so a recreated fragment has them too.
     */
    val viewType: ViewType by lazy { requireArguments().getSerializable(ARG_VIEW_TYPE) as ViewType }
    /**
     * Set in onCreateView and used by every later lifecycle method, so none of them may run before
     * the view exists.
     */
    lateinit var binding: PendingOrderExecutedBinding
    val orderInfo: OrderInfo by lazy { requireArguments().getParcelable<OrderInfo>(ARG_ORDER_INFO)!! }

    // Closes the popup automatically
    private val autoCloseTask = Runnable { onBackPressed() }
    /**
     * Holds the event that onViewCreated sets, so onDestroyView can send it with its duration.
     */
    private val popupEvent = PopupEventHolder()

    /**
     * Scoped to this fragment, so the asset subscription and LiveData are cleared together with
     * the popup.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[PendingOrderExecutedViewModel::class.java]
    }

    override fun createTransition() =
        FragmentTransitionProvider.getCircularPopupProvider(this)

    /**
     * Removes the pending auto-close first, so the timer cannot pop a second time after a manual
     * close. The pop is skipped once state is saved or the manager is destroyed, because popping
     * then would throw. The method always reports the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        binding.root.removeCallbacks(autoCloseTask)
        val fragmentManager = getParentFragmentManager()
        if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
            fragmentManager.popBackStack()
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.pending_order_executed,
            container,
            false
        )

        // getValue throws when the map has no entry for assetId, and the empty error handler
        // swallows that, so the asset simply never appears.
        val assetDisposable = viewModel.assetManager.getAssets(orderInfo.instrumentType)
            .map { assets -> assets.getValue(orderInfo.assetId) }
            .observeOn(RxSchedulers.ui)
            .subscribe({ asset -> viewModel.asset.postValue(asset) }, { })
        viewModel.addDisposable(assetDisposable)

        viewModel.asset
            .observe(viewLifecycleOwner, Observer(AssetObserver(this)))

        // Only INVEST_EXECUTED shows the coloured buy or sell word. Every other type marks the
        // direction with an icon beside the asset name instead.
        if (viewType == ViewType.INVEST_EXECUTED) {
            ViewUtils.setTextColorRes(if (orderInfo.isBuy) R.color.order_popup_buy else R.color.order_popup_sell, binding.direction)
            binding.direction.setText(if (orderInfo.isBuy) R.string.order_popup_buy else R.string.order_popup_sell)
            ViewUtils.visible(binding.direction)
        } else {
            ViewUtils.gone(binding.direction)

            binding.assetName.setCompoundDrawablesWithIntrinsicBounds(
                if (orderInfo.isBuy) R.drawable.order_popup_ic_buy else R.drawable.order_popup_ic_sell,
                0, 0, 0
            )
        }

        // Only EXECUTED and MKT_ON_OPEN show the confirm button and its divider. INVEST_EXECUTED
        // takes its amount text from the order rather than from the asset.
        when (viewType) {
            ViewType.EXECUTED -> {
                binding.title.setText(R.string.order_popup_executed)
                binding.buttonDivider.visibility = View.VISIBLE
                binding.btnConfirm.visibility = View.VISIBLE
            }
            ViewType.INVEST_EXECUTED -> {
                binding.title.setText(R.string.order_popup_executed)
                binding.buttonDivider.visibility = View.GONE
                binding.btnConfirm.visibility = View.GONE
                binding.amount.text = orderInfo.amountText
            }
            ViewType.MKT_ON_OPEN -> {
                // Lifts the line limit so the longer market-on-open message is not cut off.
                binding.title.maxLines = Integer.MAX_VALUE
                binding.title.setText(R.string.order_popup_market_on_open)
                binding.buttonDivider.visibility = View.VISIBLE
                binding.btnConfirm.visibility = View.VISIBLE
            }
            ViewType.PENDING -> {
                binding.title.setText(R.string.order_popup_created)
                binding.buttonDivider.visibility = View.GONE
                binding.btnConfirm.visibility = View.GONE

                // Only the pending popup closes when its content is tapped, which matches the
                // auto-close timer armed for that type in onResume.
                binding.content.setOnClickListener(object : ClickListener(0) {
                    override fun onSafeClick(v: View) {
                        onBackPressed()
                    }
                })
            }
        }

        binding.backLayout.setOnClickListener(object : ClickListener(0) {
            override fun onSafeClick(v: View) {
                onBackPressed()
            }
        })

        binding.btnConfirm.setOnClickListener(object : ClickListener(0) {
            override fun onSafeClick(v: View) {
                // the notice pops itself below, so the details open through the trade room that opened it
                val opener = parentFragmentManager.findFragmentByTag(TradeFragment.TAG) ?: this@PendingOrderExecutedFragment
                val keeper = ViewModelProvider(opener)[PendingOrderExecutedViewModel::class.java]
                val portfolio = firstItemOf(PortfolioManager.Impl.getPortfolioManager())
                val assets = viewModel.assetManager.getAssets(orderInfo.instrumentType)
                // A missing assetId yields a null asset in the pair rather than an error. The
                // subscription is kept by the opener's view model, because the popup is popped right after.
                val disposable = Single.zip(portfolio, firstItemOf(assets)) { positions, assetMap ->
                    Pair(positions, assetMap[orderInfo.assetId])
                }
                    .observeOn(RxSchedulers.ui)
                    .subscribe({ result -> keeper.onOrderLoaded(result, orderInfo.orderId) { NavigationKt2.navigator().open(opener, it) } }, { })
                keeper.addDisposable(disposable)

                Analytics.send(Event("button_pressed", "traderoom_order-view"))

                // Closes the popup straight after the load is started. The result is delivered
                // through keeper and opener, not through this fragment.
                onBackPressed()
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (popupEvent.event as Event?)?.let { event ->
            event.calcDuration()
            // calcDuration runs just before sending, so the event reports how long the popup view
            // was alive.
            Analytics.send(event)
        }
    }

    override fun onPause() {
        super.onPause()

        // Stops the timer while paused. onResume posts it again, so the countdown starts over from
        // the full delay.
        binding.root.removeCallbacks(autoCloseTask)
    }

    override fun onResume() {
        super.onResume()

        if (viewType == ViewType.PENDING) {
            // 4 × 1000 ms gives a 4000 ms delay before the pending popup closes itself.
            binding.root.postDelayed(autoCloseTask, 4 * DateUtils.SECOND_IN_MILLIS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // EXECUTED and MKT_ON_OPEN count as executed. INVEST_EXECUTED and PENDING both take the
        // order-created label.
        val isTypeExecuted = when (viewType) {
            ViewType.EXECUTED,
            ViewType.MKT_ON_OPEN -> true
            else -> false
        }

        popupEvent.event = Event(
            "popup_served",
            if (isTypeExecuted) "traderoom_order-executed" else "traderoom_order-created"
        )
    }

    /*
     * ui handlers
     */

    private class AssetObserver(
        private val fragment: PendingOrderExecutedFragment
    ) : (Asset?) -> Unit {

        /**
         * A null asset is ignored. The amount is formatted from the order price with the asset's
         * minorUnits, except for INVEST_EXECUTED, whose amount was already set from
         * orderInfo.amountText.
         */
        override fun invoke(value: Asset?) {
            value?.let { asset ->
                fragment.binding.assetName.text = AssetNameFormatter.formatName(asset)
                fragment.binding.assetSubtitle.text = AssetNameFormatter.formatSubtitle(asset)
                if (fragment.viewType != ViewType.INVEST_EXECUTED) {
                    fragment.binding.amount.text =
                        AmountFormatter.format(fragment.orderInfo.price, asset.minorUnits)
                }
            }
        }
    }

    /*
     * ui entities
     */

    enum class ViewType {
        /**
         * The ordinals 0 to 3 of these entries are what the Int navEntry overload matches, so
         * reordering them changes which popup an integer opens.
         */
        EXECUTED,
        MKT_ON_OPEN,
        PENDING,
        INVEST_EXECUTED
    }

    companion object {
        /**
         * Bundle keys shared by navEntry, which writes the values, and the lazy properties, which
         * read them.
         */
        private const val ARG_ORDER_INFO = "ARG_ORDER_INFO"
        private const val ARG_VIEW_TYPE = "ARG_VIEW_TYPE"

        fun navEntry(order: Order, viewType: ViewType): NavigatorEntry =
            navEntry(orderInfo = OrderInfoMapper.map(order), viewType = viewType)

        /**
         * The entry key joins the class simple name with the order id, for example id 42 gives
         * "PendingOrderExecutedFragment42". A null id gives the suffix "null".
         */
        fun navEntry(orderInfo: OrderInfo, viewType: ViewType): NavigatorEntry =
            NavigatorEntry(
                PendingOrderExecutedFragment::class.java.simpleName + orderInfo.orderId?.toInt(),
                {
                    // Each call of the factory builds a new fragment that carries its own argument
                    // bundle.
                    PendingOrderExecutedFragment().also { fragment ->
                        fragment.arguments = Bundle().apply {
                            putParcelable(ARG_ORDER_INFO, orderInfo)
                            putSerializable(ARG_VIEW_TYPE, viewType)
                        }
                    }
                }
            )

        /**
         * Maps the integer to the enum by ordinal, for example 2 gives PENDING. A value outside 0
         * to 3 makes first throw NoSuchElementException.
         */
        fun navEntry(
            order: OrderInfo,
            viewType: Int
        ): NavigatorEntry =
            navEntry(
                orderInfo = order,
                viewType = ViewType.values().first { it.ordinal == viewType },
            )
    }
}
