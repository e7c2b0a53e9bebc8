/*
 * Ties the views of the trading-history layout to typed fields. Every inflate overload ends in
 * bind, which looks up each required child by id and throws a NullPointerException naming any id
 * it cannot find. The root must be a LinearLayout, because bind casts it. Fields are JvmField so
 * Java callers read them directly.
 */
package com.quavenor.tradinghistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/fragment_trading_history.xml, as the Android build would make it. */
class TradingHistoryBinding(
    override val root: android.widget.LinearLayout,
    @JvmField val title: android.widget.TextView,
    @JvmField val close: android.widget.TextView,
    @JvmField val dateFilter: android.widget.TextView,
    @JvmField val assetFilter: android.widget.TextView,
    @JvmField val typeFilter: android.widget.TextView,
    @JvmField val emptyText: android.widget.TextView,
    @JvmField val positions: androidx.recyclerview.widget.RecyclerView
) : ViewBinding {
    companion object {
        /**
         * With a null parent, the layout params of the XML root are not resolved against any
         * container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TradingHistoryBinding = inflate(inflater, null, false)

        /**
         * The parent supplies layout params only; the new view stays detached from it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): TradingHistoryBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TradingHistoryBinding {
            // Inflation always passes false, so inflate returns the layout's own root rather than
            // the parent; attaching is done by hand on the next line.
            val view = inflater.inflate(R.layout.fragment_trading_history, parent, false)
            // With a null parent nothing is attached, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Expects this layout's root view. If the view lacks any of the seven ids, it throws
         * before a binding is built.
         */
        @JvmStatic
        fun bind(view: View): TradingHistoryBinding {
            // Each lookup searches the children of view by id; the resource name in the message
            // tells which id is absent.
            val title = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.title)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
            val close = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.close)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.close))
            val dateFilter = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.dateFilter)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dateFilter))
            val assetFilter = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.assetFilter)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.assetFilter))
            val typeFilter = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.typeFilter)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.typeFilter))
            val emptyText = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.emptyText)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.emptyText))
            val positions = ViewBindings.findChildViewById<androidx.recyclerview.widget.RecyclerView>(view, R.id.positions)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.positions))
            // The cast throws ClassCastException if the root is not a LinearLayout.
            return TradingHistoryBinding(view as android.widget.LinearLayout, title, close, dateFilter, assetFilter, typeFilter, emptyText, positions)
        }
    }
}
