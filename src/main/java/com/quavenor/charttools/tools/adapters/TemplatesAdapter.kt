/*
 * Shows the user's templates as rows, plus a message row for any other list item. Each item class
 * maps to one of two view types, and onCreateViewHolder builds a TemplateViewHolder or a
 * MessageViewHolder for it. Only template rows are bound to an item; the message row's text is set
 * when its holder is created.
 */
package com.quavenor.charttools.tools.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import unnamed.ItemsAdapter
import unnamed.BaseViewHolder
import unnamed.MessageViewHolder
import unnamed.Preconditions
import unnamed.Strings
import unnamed.TemplateItem
import unnamed.TemplateViewHolder
import unnamed.TemplatesCallbacks
import unnamed.TemplatesListItem

class TemplatesAdapter(
    val callbacks: TemplatesCallbacks
) : ItemsAdapter() {

    /** The templates page's callbacks, under the name it uses. */
    interface Listener : TemplatesCallbacks

    companion object {
        /**
         * getItemViewType produces only these two values, and both builder methods branch on them.
         */
        private const val VIEWTYPE_ITEM = 1
        private const val VIEWTYPE_MESSAGE = 2
    }

    /**
     * Every item that is not a TemplateItem, whatever its class, becomes the message row.
     */
    override fun getItemViewType(position: Int) = when (getItem<TemplatesListItem>(position)) {
        is TemplateItem -> VIEWTYPE_ITEM
        else -> VIEWTYPE_MESSAGE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder
        // Message rows need no binding, because their text comes from a string resource at
        // creation.
        when (holder.itemViewType) {
            VIEWTYPE_ITEM -> (holder as TemplateViewHolder).bind(getItem<TemplateItem>(position))
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The holder gets the callbacks and this adapter, as the holders in the other adapters
            // do.
            VIEWTYPE_ITEM -> TemplateViewHolder(callbacks, parent, this)
            VIEWTYPE_MESSAGE -> MessageViewHolder(R.string.you_have_no_templates, parent)

            else -> {
                // Only reachable for view types that getItemViewType never produces.
                Preconditions.fail(Strings.withPrefix(viewType, "Unsupported viewType: "))
            }
        }
    }
}
