package indicators

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavenor.charttools.tools.delegate.DelegateContext
import com.quavenor.charttools.tools.delegate.IndicatorsDelegate
import com.quavenor.charttools.tools.adapters.IndicatorsAdapter
import listitems.IndicatorCategoryItem
import unnamed.IndicatorListItem

/** Builds the indicators pager's adapter over the categories known so far. */
class PagerAdapterLazy(
    private val context: DelegateContext,
    private val delegate: IndicatorsDelegate
) : () -> IndicatorsDelegate.IndicatorsPagerAdapter {
    override fun invoke() = IndicatorsDelegate.IndicatorsPagerAdapter(
        delegate, context.callbacks, context.viewModel, context.viewModel.indicatorsData.value.orEmpty()
    )
}

/**
 * Builds the search page's adapter: it shows the search results ([IndicatorCategoryItem.category] null)
 * in the search list and follows them while the delegate lives.
 */
class IndicatorsAdapterLazy(
    private val index: Int,
    private val context: DelegateContext,
    private val delegate: IndicatorsDelegate
) : () -> IndicatorsAdapter {
    override fun invoke(): IndicatorsAdapter {
        val viewModel = context.viewModel
        val adapter = IndicatorsAdapter(
            IndicatorsDelegate.IndicatorItemListener(context.callbacks, viewModel, viewModel.searchItem)
        )
        val list = delegate.searchBinding.indicatorsList
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        viewModel.categoryItems(viewModel.searchItem).observe(delegate, PageItemObserver(adapter, index))
        return adapter
    }
}

/** Puts the categories into the pager, one page each. */
class IndicatorsDataObserver(
    private val context: DelegateContext,
    private val delegate: IndicatorsDelegate
) : Observer<List<IndicatorCategoryItem>> {
    override fun onChanged(value: List<IndicatorCategoryItem>) {
        delegate.binding.indicatorsPager.adapter = IndicatorsDelegate.IndicatorsPagerAdapter(
            delegate, context.callbacks, context.viewModel, value
        )
    }
}

/** Shows a page's rows in its adapter. */
class PageItemObserver(private val adapter: IndicatorsAdapter, private val index: Int) : Observer<List<IndicatorListItem>> {
    override fun onChanged(value: List<IndicatorListItem>) {
        adapter.submitItems(value, null)
    }
}
