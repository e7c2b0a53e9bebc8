/*
 * Shows a single-choice selector menu for the deposit flow, built from the SelectorMenuParams in
 * the fragment arguments. onViewCreated creates the view model through SelectorMenuModule and its
 * factory, then fills the list once with items flagged by whether they match the selected value.
 * The list does not change afterwards, because it comes from a constant LiveData. Closing is
 * handed to the deposit navigator looked up from this fragment.
 */
package com.quavenor.deposit.light.constructor.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.braintreepayments.api.i0_2
import com.quavenor.core.ext.args
import com.quavenor.core.ext.ctx
import com.quavenor.core.ext.fastLazy
import com.quavenor.deposit.constructor.selector.SelectorMenuParams
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import databinding.FragmentMenuListLightBinding
import fragment.BindingFragment
import recycler.ItemsAdapter
import selectormenu.SelectorMenuItem
import selectormenu.SelectorMenuItemDelegate
import selectormenu.SelectorMenuModule
import selectormenu.SelectorMenuViewModel
import selectormenu.SelectorMenuViewModelFactory
import util.requireParcelable
import zd.ConstantLiveData

class SelectorMenuLightFragment : BindingFragment<FragmentMenuListLightBinding>() {

    companion object {
        val TAG = SelectorMenuLightFragment::class.java.name
    }

    /**
     * Resolved lazily, on the first closeNavigator call.
     */
    val navigator by fastLazy { DepositNavigatorFragment.find(this) }

    private lateinit var viewModel: SelectorMenuViewModel

    override fun createBinding(container: ViewGroup): FragmentMenuListLightBinding =
        FragmentMenuListLightBinding.inflate(LayoutInflater.from(ctx))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listParams = args.requireParcelable<SelectorMenuParams>("ARG_PARAMS")
        val module = SelectorMenuModule(this, listParams)
        val factory = SelectorMenuViewModelFactory(module)
        // The store comes from module.owner, so the view model's scope is whichever owner the
        // module exposes, not something fixed here.
        viewModel = ViewModelProvider(module.owner.viewModelStore, factory)
                .get(SelectorMenuViewModel::class.java)

        with(binding) {
            menuList.run {
                layoutManager = LinearLayoutManager(ctx)
                val itemsAdapter = i0_2.m(SelectorMenuItemDelegate(this@SelectorMenuLightFragment))
                adapter = itemsAdapter

                // mark the item whose value is the currently selected one
                val params = viewModel.params
                // Every item whose value equals params.selectedValue is flagged, so duplicate
                // values would all show as selected.
                val items = params.items.map { item ->
                    SelectorMenuItem(item, item.value == params.selectedValue)
                }
                // Observing with viewLifecycleOwner removes the observer when the view is
                // destroyed, so nothing is submitted to an adapter from a dead view.
                ConstantLiveData(items).observe(viewLifecycleOwner, ListObserver(itemsAdapter))
            }
        }
    }

    override fun closeNavigator() {
        navigator.close()
    }

    class ListObserver(
        private val adapter: ItemsAdapter
    ) : Observer<List<SelectorMenuItem>?> {
        /**
         * Null lists are ignored, which leaves the adapter's current contents in place.
         */
        override fun onChanged(it: List<SelectorMenuItem>?) {
            if (it != null) {
                adapter.submitList(it)
            }
        }
    }
}
