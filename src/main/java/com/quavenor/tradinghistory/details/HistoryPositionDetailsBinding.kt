/*
 * Ties the views of the history position-details layout to typed fields: six text views and three
 * buttons under a LinearLayout root. Every inflate overload ends in bind, which looks up each
 * required child by id. It throws a NullPointerException naming the first id it cannot find, so a
 * layout edit that drops or renames one of these ids fails when the screen is bound. Fields are
 * JvmField so Java callers read them directly.
 */
package com.quavenor.tradinghistory.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/fragment_history_position_details.xml, as the Android build would make it. */
class HistoryPositionDetailsBinding(
    override val root: android.widget.LinearLayout,
    @JvmField val title: android.widget.TextView,
    @JvmField val close: android.widget.TextView,
    @JvmField val subtitle: android.widget.TextView,
    @JvmField val pnl: android.widget.TextView,
    @JvmField val prices: android.widget.TextView,
    @JvmField val times: android.widget.TextView,
    @JvmField val overnightHistory: android.widget.Button,
    @JvmField val currencyConversion: android.widget.Button,
    @JvmField val tradeRoom: android.widget.Button
) : ViewBinding {
    companion object {
        /**
         * With a null parent, the layout params of the XML root are not resolved against any
         * container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HistoryPositionDetailsBinding = inflate(inflater, null, false)

        /**
         * The parent supplies layout params only; the new view stays detached from it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): HistoryPositionDetailsBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HistoryPositionDetailsBinding {
            // Inflation always passes false, so inflate returns the layout's own root and not the
            // parent; attaching is done by hand on the next line.
            val view = inflater.inflate(R.layout.fragment_history_position_details, parent, false)
            // With a null parent nothing is attached, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Expects this layout's root. The lookups run in field order, so the first missing id is
         * the one reported.
         */
        @JvmStatic
        fun bind(view: View): HistoryPositionDetailsBinding {
            // Each lookup searches the children of view by id; the resource name in the message
            // tells which id is absent.
            val title = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.title)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
            val close = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.close)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.close))
            val subtitle = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.subtitle)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.subtitle))
            val pnl = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.pnl)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pnl))
            val prices = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.prices)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.prices))
            val times = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.times)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.times))
            // The three action views must be Buttons; a different view type under these ids fails
            // the typed lookup.
            val overnightHistory = ViewBindings.findChildViewById<android.widget.Button>(view, R.id.overnightHistory)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.overnightHistory))
            val currencyConversion = ViewBindings.findChildViewById<android.widget.Button>(view, R.id.currencyConversion)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.currencyConversion))
            val tradeRoom = ViewBindings.findChildViewById<android.widget.Button>(view, R.id.tradeRoom)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tradeRoom))
            // The cast throws ClassCastException if the root is not a LinearLayout.
            return HistoryPositionDetailsBinding(view as android.widget.LinearLayout, title, close, subtitle, pnl, prices, times, overnightHistory, currencyConversion, tradeRoom)
        }
    }
}
