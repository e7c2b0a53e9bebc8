/*
 * Shows the hosts of one InputHost row as a bottom-sheet list and writes the tapped choice back
 * into the settings view model. The sheet reads both the row and the settings view model from an
 * InputHostViewModel scoped to its owner fragment, so the owner must fill both fields before
 * showing the sheet. Tapping an item replaces the row and dismisses the sheet, and any dismissal
 * clears isSheetShown.
 */
package com.quavenor.charttools.constructor

import adapter.BaseViewHolder
import uj.ItemsProvider
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.widget.MaxSizeFrameLayout
import databinding.IndicatorConstructorBottomSheetInputSelectBinding
import dialogs.BaseBottomSheetFragment
import items.IndicatorHost
import unnamed.ViewUtils
import utils.FragmentUtils

class InputHostBottomSheet : BaseBottomSheetFragment(null) {

    private lateinit var viewModel: InputHostViewModel

    override fun onDismissed() {
        viewModel.settingsViewModel?.isSheetShown?.setValue(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is taken from the owner fragment's store rather than this sheet's, so
        // both fragments get the same instance.
        viewModel = InputHostViewModel.get(FragmentUtils.ownerFragment(this))
    }

    override fun createContentView(container: MaxSizeFrameLayout): View {
        val inflate = IndicatorConstructorBottomSheetInputSelectBinding.inflate(ViewUtils.layoutInflater(container), container)
        // With no host set, the sheet shows an empty title and an empty list.
        inflate.title.text = viewModel.host?.title() ?: ""
        // The new row keeps every field of the old one and takes the index of the tapped host.
        // replaceInput then revalidates synchronously, and dismissal allows state loss.
        inflate.list.adapter = InputItemAdapter(viewModel.host?.hosts ?: arrayOf(), onClick = { item ->
            viewModel.host?.let { host ->
                viewModel.settingsViewModel?.replaceInput(
                    InputHost(host.id, host.type, host.input, host.defaultValue, host.isMultiSelect, host.hosts, host.hosts.indexOf(item))
                )
            }

            dismissAllowingStateLoss()
        })

        return inflate.root
    }

    class InputItemAdapter(
        val items: Array<IndicatorHost>,
        val onClick: (IndicatorHost) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemsProvider {

        override fun getItemCount(): Int = items.size

        /**
         * An out-of-range position gives null instead of throwing.
         */
        override fun get(i: Int): Any? = items.getOrNull(i)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as InputItemViewHolder).bindItem(items[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = InputItemViewHolder(onClick, parent, this)
    }

    /**
     * Each row inflates one item layout whose root is a TextView, and a tap on it goes through
     * ItemClickListener.
     */
    class InputItemViewHolder(onClick: (IndicatorHost) -> Unit, parent: ViewGroup, data: InputItemAdapter) : BaseViewHolder<IndicatorHost>(ViewUtils.inflate(R.layout.indicator_constructor_bottom_sheet_input_select_item, parent), data, 4) {

        val onClickListener: (IndicatorHost) -> Unit = onClick

        init {
            itemView.setOnClickListener(ItemClickListener(this))
        }

        override fun bind(item: IndicatorHost) {
            (itemView as TextView).text = item.title
        }
    }

    companion object {
        val TAG: String = InputHostBottomSheet::class.java.name
    }
}
