/*
 * Builds the indicators tab of the chart tools: a pager with one list page per indicator category,
 * plus adapters and a search binding that are created lazily. Category data reaches the delegate
 * through an observer on the view model's indicatorsData, bound to this delegate's lifecycle. Each
 * page creates its own IndicatorsAdapter and observes the view model's items for its category,
 * then removes that observer when the page is destroyed. Row events go through
 * IndicatorItemListener, which sends clicks to the context callbacks, sends actions to the view
 * model, and toggles a per-category selection.
 */
package com.quavenor.charttools.tools.delegate

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.google.common.base.Optional
import com.quavenor.R
import com.quavenor.charttools.model.indicator.MetaIndicator
import databinding.ToolsContentIndicatorsBinding
import com.quavenor.charttools.tools.adapters.IndicatorsAdapter
import indicators.IndicatorsAdapterLazy
import indicators.IndicatorsDataObserver
import indicators.PageItemObserver
import indicators.PagerAdapterLazy
import listitems.IndicatorCategoryItem
import ui.Dimens
import ui.RecyclerViewDefaults
import unnamed.IndicatorGroupItem
import unnamed.IndicatorItem
import unnamed.IndicatorListItem
import viewmodel.ChartToolsViewModel

/**
 * Delegate for the indicators content of the chart tools.
 * Responsible for showing indicator's categories and corresponding items.
 */
class IndicatorsDelegate(context: DelegateContext) :
    BaseDelegate<ToolsContentIndicatorsBinding>(ToolsContentIndicatorsBinding::inflate, context) {

    /**
     * Created on first access by the PagerAdapterLazy initializer, which receives the context and
     * this delegate.
     */
    val pagerAdapter by lazy(PagerAdapterLazy(context, this))

    val indicatorsAdapter by lazy(IndicatorsAdapterLazy(0, context, this))

    val searchBinding by lazy { binding.search }

    init {
        // Registered with this delegate as lifecycle owner, so updates arrive only while its
        // lifecycle is active and the observer is dropped when it is destroyed.
        context.viewModel.indicatorsData.observe(this, IndicatorsDataObserver(context, this))
    }

    /**
     * Interface of [IndicatorsDelegate] callbacks
     */
    interface IndicatorsCallbacks {
        fun onIndicatorSelected(indicatorItem: MetaIndicator)
        fun onCategorySelected(categoryName: String)
    }

    /**
     * Default implementation of indicators callbacks
     * @see IndicatorsAdapter.Callbacks
     */
    class IndicatorItemListener(
        private val callbacks: DelegateContext.Callbacks,
        private val viewModel: ChartToolsViewModel,
        private val categoryItem: IndicatorCategoryItem
    ) : IndicatorsAdapter.Callbacks {

        /**
         * Headers without a category name are ignored.
         */
        override fun onHeaderClick(item: IndicatorGroupItem) {
            item.categoryName?.let { callbacks.onCategorySelected(it) }
        }

        override fun onIndicatorClick(item: IndicatorItem) {
            callbacks.onIndicatorSelected(item.indicator)
        }

        override fun onActionClick(item: IndicatorItem) = viewModel.applyAction(item)

        override fun onToggleSelection(item: IndicatorItem) {
            // Returns without change when the view model has no selection holder for this page's
            // category, or when that holder has no value yet.
            val value = viewModel.selections[categoryItem] ?: return
            val current = value.value ?: return
            // The selection pairs the item with this page's category, so the comparison below
            // matches only the same item in the same category. For example, with A selected,
            // tapping A clears the selection and tapping B selects B.
            val selection = ChartToolsViewModel.Selection(item, categoryItem)
            // selecting the already selected item clears the selection
            if (selection == current.orNull()) {
                value.onNext(Optional.absent())
            } else {
                value.onNext(Optional.of(selection))
            }
        }
    }

    /**
     * View pager adapter for indicators paging.
     */
    class IndicatorsPagerAdapter(
        private val lifecycleOwner: LifecycleOwner,
        private val callbacks: DelegateContext.Callbacks,
        private val viewModel: ChartToolsViewModel,
        private val items: List<IndicatorCategoryItem>
    ) : PagerAdapter() {

        /** Helper class for linking data and resources */
        class PageHolder(val item: IndicatorCategoryItem, observer: PageItemObserver, view: RecyclerView) {
            /**
             * Kept so destroyItem can unregister exactly the instance that instantiateItem
             * registered.
             */
            val observer: Observer<List<IndicatorListItem>> = observer
            val view: View = view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = items[position]
            val interactor = IndicatorsAdapter(IndicatorItemListener(callbacks, viewModel, item))
            val indexObserver = PageItemObserver(interactor, 0)
            viewModel.categoryItems(item).observe(lifecycleOwner, indexObserver)

            val pageView = RecyclerView(container.context).apply {
                setHasFixedSize(true)
                // Together with the vertical padding set below, lets rows scroll through the
                // padded area instead of being clipped at it.
                clipToPadding = false
                overScrollMode = View.OVER_SCROLL_NEVER
                setPadding(0,
                    Dimens.dimenPx(R.dimen.tools_indicators_page_padding, this),
                    0,
                    Dimens.dimenPx(R.dimen.tools_indicators_page_padding, this))
                layoutManager = LinearLayoutManager(container.context)
                RecyclerViewDefaults.applyDefaults(this)
                adapter = interactor
            }
            container.addView(pageView)

            return PageHolder(item, indexObserver, pageView)
        }

        /**
         * Pages are keyed by their PageHolder rather than by the view, and any other key yields
         * false.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == (obj as? PageHolder)?.view

        override fun getCount(): Int = items.size

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            with(obj as PageHolder) {
                // Unregistered before the view is removed, so the LiveData stops feeding the
                // detached page's adapter.
                viewModel.categoryItems(item).removeObserver(observer)
                container.removeView(view)
            }
        }

        override fun getPageTitle(position: Int): CharSequence = items[position].title
    }
}
