/*
 * Base view holder for input fields. At construction it attaches click, focus and editor-action
 * listeners to the binding's views. The companion's bindItem extension fills the hint view,
 * showing the item's error in the negative color or, when there is no error, its hint text in the
 * secondary color.
 */
package com.quavenor.charttools.constructor.viewholder

import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.R
import com.quavenor.charttools.constructor.InputItemsAdapter
import com.quavenor.core.CoreServices
import inputs.InputItemModel
import viewholders.BaseViewHolder

@StabilityInferred(parameters = 0)
internal abstract class AbsInputFieldViewHolder<out Binding : InputFieldBinding, Item : InputItemModel>(
    binding: Binding,
    data: InputItemsAdapter
) : BaseViewHolder<Binding, Item>(binding, data) {

    companion object {
        /**
         * Both colors are resolved once, when the companion is first used, and are shared by every
         * holder.
         */
        private val errorColor = CoreServices.getColor(R.color.text_negative_default)
        private val secondaryColor = CoreServices.getColor(R.color.text_secondary_default)

        internal fun InputFieldBinding.bindItem(item: InputItemModel) {
            // A non-null error always replaces the hint text. Clearing the error restores the hint
            // and its secondary color on the next bind.
            if (item.error != null) {
                hintView().text = item.error
                hintView().setTextColor(errorColor)
            } else {
                hintView().text = item.hintText()
                hintView().setTextColor(secondaryColor)
            }
        }
    }

    init {
        binding.containerView().setOnClickListener(InputClickListener(binding))

        // A single handler is created per holder and passed to the input's focus listener.
        val focusHandler = FocusHandler(this, binding)
        with(binding.inputView()) {
            setOnFocusChangeListener(FocusChangeListener(this, focusHandler))
            setOnEditorActionListener(EditorActionListener(this, 0))
        }
    }
}
