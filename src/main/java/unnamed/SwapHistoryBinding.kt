/*
 * Binds the views of the overnight swap history sheet's layout (R.layout.swap_history) to typed
 * fields, so callers reach each view without looking it up again; SwapRateObserver, for one,
 * writes the long and short rates straight into swapLong and swapShort. Every inflate overload
 * funnels into the three-argument one, which inflates the layout, optionally adds it to the parent
 * and hands the result to bind. bind finds each of the 18 child views by id under the given root
 * and fails on the first one it cannot find. A view inflated elsewhere can go to bind directly, as
 * long as it carries this layout's ids and a LinearLayout root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/swap_history.xml, as the Android build would make it. */
class SwapHistoryBinding(
    override val root: android.widget.LinearLayout,
    @JvmField val positionTitle: android.widget.TextView,
    @JvmField val subTitle: android.widget.TextView,
    @JvmField val positionBlock: android.widget.LinearLayout,
    @JvmField val pnl: android.widget.TextView,
    @JvmField val openPrice: android.widget.TextView,
    @JvmField val quantity: android.widget.TextView,
    @JvmField val invested: android.widget.TextView,
    @JvmField val openTime: android.widget.TextView,
    @JvmField val swapRatesTable: android.widget.LinearLayout,
    @JvmField val swapLong: android.widget.TextView,
    @JvmField val swapShort: android.widget.TextView,
    @JvmField val nextSwap: android.widget.TextView,
    @JvmField val totalSwap: android.widget.TextView,
    @JvmField val swapHint: android.widget.TextView,
    @JvmField val progress: android.widget.ProgressBar,
    @JvmField val emptyState: android.widget.TextView,
    @JvmField val swapHistoryList: androidx.recyclerview.widget.RecyclerView,
    @JvmField val scheduleContainer: android.widget.FrameLayout
) : ViewBinding {
    companion object {
        /**
         * With no parent, LayoutInflater has no parent to build layout params for, so the root's
         * layout_ attributes are dropped until it is added somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SwapHistoryBinding = inflate(inflater, null, false)

        /**
         * The parent is only used to fit layout params; the view is not attached to it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): SwapHistoryBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwapHistoryBinding {
            // Always passes false: with true, LayoutInflater returns the parent rather than the
            // inflated root, and bind would then search the wrong view.
            val view = inflater.inflate(R.layout.swap_history, parent, false)
            // Attaching is done by hand instead; if the caller asks for it but the parent is null,
            // the view stays detached and no error is raised.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The lookups run on the children of view, and the final cast needs view to be a
         * LinearLayout, else it throws ClassCastException after all lookups passed.
         */
        @JvmStatic
        fun bind(view: View): SwapHistoryBinding {
            // The first missing id stops bind with a NullPointerException that names the id's full
            // resource name, so no half-filled binding is ever made.
            val positionTitle = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.positionTitle)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.positionTitle))
            val subTitle = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.subTitle)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.subTitle))
            // positionBlock is bound as a whole as well as through its texts, so callers can show
            // or hide the position details in one step.
            val positionBlock = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.positionBlock)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.positionBlock))
            val pnl = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.pnl)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pnl))
            val openPrice = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.openPrice)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.openPrice))
            val quantity = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.quantity)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.quantity))
            val invested = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.invested)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.invested))
            val openTime = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.openTime)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.openTime))
            // The rates table is looked up apart from swapLong and swapShort, which get their own
            // fields for direct text updates.
            val swapRatesTable = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.swapRatesTable)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.swapRatesTable))
            val swapLong = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.swapLong)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.swapLong))
            val swapShort = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.swapShort)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.swapShort))
            val nextSwap = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.nextSwap)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.nextSwap))
            val totalSwap = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.totalSwap)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.totalSwap))
            val swapHint = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.swapHint)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.swapHint))
            // progress, emptyState and swapHistoryList are separate views, so callers can switch
            // between loading, empty and list states on their own.
            val progress = ViewBindings.findChildViewById<android.widget.ProgressBar>(view, R.id.progress)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress))
            val emptyState = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.emptyState)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.emptyState))
            val swapHistoryList = ViewBindings.findChildViewById<androidx.recyclerview.widget.RecyclerView>(view, R.id.swapHistoryList)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.swapHistoryList))
            val scheduleContainer = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.scheduleContainer)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.scheduleContainer))
            // The constructor takes its views by position, so this argument order must match the
            // declaration order exactly; swapping two views of the same type would compile and
            // bind the wrong view.
            return SwapHistoryBinding(view as android.widget.LinearLayout, positionTitle, subTitle, positionBlock, pnl, openPrice, quantity, invested, openTime, swapRatesTable, swapLong, swapShort, nextSwap, totalSwap, swapHint, progress, emptyState, swapHistoryList, scheduleContainer)
        }
    }
}
