/*
 * Shows a list of instrument entries made of three item kinds: plain text rows, sections and
 * headers. getItemViewType maps each item's class to a view type, onCreateViewHolder builds the
 * matching holder and onBindViewHolder binds the item to it. Text rows use a TextView styled in
 * code, while section and header holders get the shared callbacks and this adapter. An item of any
 * other class is treated as a failure in both lookups.
 */
package com.quavenor.charttools.templates

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import unnamed.ItemsAdapter
import unnamed.BaseViewHolder
import unnamed.Constants
import unnamed.Fallback
import unnamed.HeaderItem
import unnamed.HeaderViewHolder
import unnamed.InstrumentCallbacks
import unnamed.InstrumentListItem
import unnamed.SectionItem
import unnamed.SectionViewHolder
import unnamed.TextItem
import unnamed.TextItemViewHolder
import unnamed.Unreachable

class InstrumentItemsAdapter(
    val callbacks: InstrumentCallbacks
) : ItemsAdapter() {

    companion object {
        /**
         * getItemViewType, onCreateViewHolder and onBindViewHolder all rely on these three values,
         * so they must stay distinct and in sync.
         */
        private const val VIEWTYPE_ITEM = 1
        private const val VIEWTYPE_SECTION = 2
        private const val VIEWTYPE_HEADER = 3
    }

    override fun getItemViewType(position: Int) = when (getItem<InstrumentListItem>(position)) {
        is TextItem -> VIEWTYPE_ITEM
        is SectionItem -> VIEWTYPE_SECTION
        is HeaderItem -> VIEWTYPE_HEADER
        else -> {
            // If fail returns, 0 is reported as the type; onCreateViewHolder then handles 0 in its
            // unsupported branch.
            Unreachable.fail()
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder
        // RecyclerView sets itemViewType to the type the holder was created for, so each cast and
        // typed getItem here matches the item's class.
        when (holder.itemViewType) {
            VIEWTYPE_ITEM -> (holder as TextItemViewHolder).bind(getItem<TextItem>(position))
            VIEWTYPE_SECTION -> (holder as SectionViewHolder).bind(getItem<SectionItem>(position))
            VIEWTYPE_HEADER -> (holder as HeaderViewHolder).bind(getItem<HeaderItem>(position))
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // TextLabelLtr is passed as the default style resource, and the properties set below
            // override what it sets.
            VIEWTYPE_ITEM -> TextItemViewHolder(TextView(parent.context, null, 0, R.style.TextLabelLtr)).apply {
                (itemView as TextView).apply {
                    Constants.value
                    // Each text row spans the full list width and has a fixed height taken from
                    // the dp48 dimension.
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        resources.getDimensionPixelSize(R.dimen.dp48)
                    )
                    setPadding(resources.getDimensionPixelSize(R.dimen.dp16), 0, resources.getDimensionPixelSize(R.dimen.dp16), 0)
                    gravity = Gravity.CENTER_VERTICAL
                    setTextColor(ContextCompat.getColor(context, R.color.text_secondary_default))
                    letterSpacing = 0.01f
                    // getDimension already converts the sp value to pixels, so the size is set in
                    // pixels to avoid scaling it twice.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp16))
                }
            }
            VIEWTYPE_SECTION -> SectionViewHolder(callbacks, parent, this)
            VIEWTYPE_HEADER -> HeaderViewHolder(callbacks, parent, this)
            else -> {
                // Reached only for a type such as the 0 above, after the adapter's
                // unsupported-type handling has run.
                ItemsAdapter.unsupportedViewType(viewType)
                Fallback.fail()
            }
        }
    }
}
