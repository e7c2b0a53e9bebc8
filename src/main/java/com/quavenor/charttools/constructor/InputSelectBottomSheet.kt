/*
 * Shows a bottom sheet listing the string options of the InputSelectData held in
 * InputSelectViewModel. onCreate fetches the view model through the owner fragment, and createView
 * then reads its title and options into the binding, using an empty title and list when no item is
 * set. Each row is a TextView whose click goes to InputSelectItemClickListener, while the list
 * adapter holds InputSelectClickHandler(this, 0). Dismissing clears the settings view model's
 * loading flag.
 */
package com.quavenor.charttools.constructor

import ac.InputSelectClickHandler
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.widget.MaxSizeFrameLayout
import databinding.IndicatorConstructorBottomSheetInputSelectBinding
import ia.BaseBottomSheet
import ne.layoutInflater
import ne.ownerFragment
import uj.ItemHolder
import uj.ItemsProvider
import unnamed.ViewUtils

internal class InputSelectBottomSheet : BaseBottomSheet(null) {
    companion object {
        val TAG: String = InputSelectBottomSheet::class.java.name
    }

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    private lateinit var viewModel: InputSelectViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = InputSelectViewModel.get(ownerFragment)
    }

    override fun onDismiss() {
        // Each step is null-safe, so a missing settings model or flag skips the reset.
        viewModel.settingsViewModel?.isLoadingState?.value = false
    }

    override fun createView(container: MaxSizeFrameLayout): View {
        val binding = IndicatorConstructorBottomSheetInputSelectBinding.inflate(container.layoutInflater, container)

        binding.title.text = viewModel.item?.title()
            ?: ""

        val options = viewModel.item?.options
            ?: emptyArray()

        binding.list.adapter = InputSelectAdapter(options, InputSelectClickHandler(this, 0))

        return binding.root
    }

    private class InputSelectAdapter(val items: Array<String>, val onClick: InputSelectClickHandler) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemsProvider {

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Returns null for an out-of-range position instead of throwing, unlike onBindViewHolder,
         * which indexes directly.
         */
        override fun get(position: Int): Any? {
            return items.getOrNull(position)
        }

        /**
         * All rows share one layout, so viewType is not used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return InputSelectItemHolder(
                onClick,
                parent,
                this
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as InputSelectItemHolder).bind(items[position])
        }
    }

    private class InputSelectItemHolder(
        val onClick: InputSelectClickHandler,
        parent: ViewGroup,
        data: InputSelectAdapter
    ) :
        ItemHolder<String>(ViewUtils.inflate(R.layout.indicator_constructor_bottom_sheet_input_select_item, parent), data) {

        init {
            // The listener is attached once per holder and stays across rebinds.
            itemView.setOnClickListener(InputSelectItemClickListener(this))
        }

        /**
         * The cast requires the row layout's root to be a TextView.
         */
        override fun bindItem(item: String) {
            (itemView as TextView).text = item
        }
    }
}
