/*
 * Shows the funds screen: a paged operation-history list with a balance row, narrowed by operation
 * kinds from a filter view model. Paging is a loop: the scroll listener and the first-creation
 * path push page numbers into viewModel.pageRequests, and each pageResults value updates page,
 * hasMoreItems and the adapter. Those two fields are shared by the scroll listener and the result
 * observer, and the saved-state flag is derived from page. Views are looked up one by one, and if
 * any is missing the failure is logged and all further setup is skipped.
 */
package com.quavenor.menu.funds

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.core.analytics.entry_source.WithdrawOpenedSource
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.quavenor.withdrawal.common.WithdrawActivity
import deposit.DepositNavigator
import quavenor.operationhistory.filter.FilterType
import quavenor.operationhistory.filter.OperationHistoryFilterComponent
import quavenor.operationhistory.filter.list.OperationHistoryFilterListViewModel
import unnamed.ClickListener
import unnamed.Constants
import unnamed.ErrorLogger
import unnamed.FragmentFundsBinding
import unnamed.NavigatorEntries

class FundsFragment : IQFragment(R.layout.fragment_funds) {

    /**
     * Gates page requests; taken from each result's hasMore, so once false, scrolling requests
     * nothing more.
     */
    private var hasMoreItems = true
    /**
     * Holds result.page of the latest result and is forwarded unchanged to pageRequests, so its
     * meaning as a page index is up to the view model.
     */
    private var page = 0
    private val viewModel: FundsViewModel by lazy { FundsViewModel.get(this) }
    /**
     * Assigned in onViewCreated before the scroll listener is attached, and that listener reads
     * adapter.items.
     */
    private lateinit var adapter: OperationsAdapter

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            Analytics.tracker().trackEvent("history_operations-scroll")
            // childCount counts only attached child views, not all adapter items.
            val totalItemCount = recyclerView.childCount
            if (totalItemCount != 0 && recyclerView.adapter != null && hasMoreItems) {
                val lastItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(totalItemCount - 1))
                // request the next page once the last visible child is near the end of the list
                if (lastItem > adapter.items.size - 15) {
                    // Example: with 40 items the threshold is 25, so a last visible position of 26
                    // sends page. Each onScrolled call past the threshold sends again until a
                    // result changes hasMoreItems.
                    viewModel.pageRequests.onNext(page)
                }
            }
        }
    }

    override fun getShouldInterceptBack(): Boolean = true

    /**
     * Logs the back click, then leaves the result to the base handling.
     */
    override fun onBackPressed(manager: FragmentManager): Boolean {
        Analytics.tracker().trackClick("menu-balance_back")
        return super.onBackPressed(manager)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True once a result with a nonzero page has arrived; if the only result so far had page
        // 0, the flag is false and page 0 is requested again after recreation.
        outState.putBoolean(
            "STATE_IS_INITIAL_SEARCH_DONE",
            page != 0
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracks the lookup in progress, so the error at the end names the first id not found.
        var missingId = R.id.items
        val items = ViewBindings.findChildViewById<RecyclerView>(view, R.id.items)
        if (items != null) {
            missingId = R.id.placeholder
            val placeholder = ViewBindings.findChildViewById<TextView>(view, R.id.placeholder)
            if (placeholder != null) {
                missingId = R.id.titleBar
                val titleBar = ViewBindings.findChildViewById<TitleBar>(view, R.id.titleBar)
                if (titleBar != null) {
                    // The cast assumes the layout root is a ConstraintLayout.
                    val binding = FragmentFundsBinding(view as ConstraintLayout, items, placeholder, titleBar)
                    adapter = OperationsAdapter(object : BalanceViewHolder.ItemClickListener {
                        override fun onItemClick(type: FundsItemType) {
                            // BALANCE clicks do nothing. DEPOSIT and WITHDRAW each log a click,
                            // then open their flow from the host activity.
                            when (type) {
                                FundsItemType.BALANCE -> {
                                    // nothing
                                }
                                FundsItemType.DEPOSIT -> {
                                    Analytics.tracker().trackClick("menu-balance_deposit")
                                    DepositNavigator.openDeposit(requireActivity(), DepositOpenedSource.OTHER)
                                }
                                FundsItemType.WITHDRAW -> {
                                    Analytics.tracker().trackClick("menu-balance_withdraw")
                                    WithdrawActivity.start(requireActivity(), WithdrawOpenedSource.OTHER)
                                }
                            }
                        }
                    })
                    items.adapter = adapter
                    items.addOnScrollListener(scrollListener)

                    // the history's filters: the filter icon opens the operation-kind filter, and the
                    // kinds picked there narrow the list (they are dropped when the screen closes)
                    val filters = ViewModelProvider(this, OperationHistoryFilterComponent.create(this).filterModelFactory())[OperationHistoryFilterListViewModel::class.java]
                    observeAsFragmentAction(filters.selectionState)
                    viewModel.filterBy(filters.repo.types)

                    // Bound to viewLifecycleOwner, so updates stop with the view. result.items is
                    // handed to the adapter whole, and the placeholder follows its emptiness.
                    viewModel.pageResults.observe(viewLifecycleOwner) { result ->
                        page = result.page
                        hasMoreItems = result.hasMore
                        adapter.submitListSync(result.items)
                        Constants.setVisible(binding.placeholder, result.items.isEmpty())
                    }

                    with(titleBar) {
                        // A single listener serves both icons and chooses the action by the
                        // clicked view's id.
                        val iconListener = object : ClickListener(0) {
                            override fun handleClick(v: View) {
                                when (v.id) {
                                    R.id.btnBack -> {
                                        handleBackPressed()
                                    }
                                    R.id.btnFilter -> filters.selectFilter(FilterType.TYPE)
                                }
                            }
                        }
                        setOnIconClickListener(iconListener)
                        // requireViewById throws if the title bar has no btnFilter.
                        requireViewById<View>(R.id.btnFilter).setOnClickListener(iconListener)
                    }
                    // Page 0 is requested on fresh creation, or after recreation when no result
                    // with a nonzero page had arrived. Otherwise nothing is requested and the list
                    // depends on pageResults delivering again.
                    if (savedInstanceState == null
                        || !savedInstanceState.getBoolean("STATE_IS_INITIAL_SEARCH_DONE", false)
                    ) {
                        viewModel.pageRequests.onNext(0)
                    }
                    addLifecycleObserver(
                        AnalyticsLifecycleObserver(Analytics.tracker().createEvent("screen_opened", "menu-balance"))
                    )
                    // Returning here skips the error below; it is reached only when a lookup
                    // returned null.
                    return
                }
            }
        }
        ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        /**
         * The getter builds a new entry on every access.
         */
        val navEntry: NavigatorEntry
            get() = NavigatorEntries.create(
                FundsFragment::class.java,
                NavigatorEntry.Companion,
                FundsFragment::class.java,
                null
            )
    }
}
