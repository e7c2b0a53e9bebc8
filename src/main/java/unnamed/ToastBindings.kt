/*
 * Holds the view bindings of the toast container and its toast layouts; each is a plain holder of
 * the views the toast holders fill. Only ToastPlainBinding can inflate and bind itself. Its
 * inflate inflates item_toast_plain without attaching, adds it to the parent only when asked, then
 * bind looks up the close stub and the text by id and wraps the LinearLayout root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.quavenor.R

// The toast container's view bindings (what the Android build would generate for the toast
// layouts); the trailing Int some take is the compiled code's layout variant and is not used.

/** fragment_toast_container. */
class ContainerBinding(val root: FrameLayout, val toastContainer: FrameLayout, val toastVeil: View)

/** item_toast_two_lines: a close stub over a title and a message. */
class StubTextsBinding(val root: LinearLayout, val close: ViewStub, val message: TextView, val title: TextView, @Suppress("UNUSED_PARAMETER") variant: Int)

/** item_toast_alert. */
class ToastAlertBinding(
    val root: LinearLayout, val close: ViewStub, val header: TextView, val icon: ImageView,
    val time: TextView, val title: TextView, val value: TextView
)

/** item_toast_closed_position. */
class ToastClosedPositionBinding(
    val root: LinearLayout, val rolloverStatus: TextView, val shareResults: TextView, val close: ViewStub,
    val details: ViewStub, val header: TextView, val icon: ImageView, val time: TextView, val title: TextView,
    val value: TextView
)

/** item_toast_favorite_asset_added: an icon and its header. */
class IconTitleBinding(val root: LinearLayout, val icon: ImageView, val header: TextView, @Suppress("UNUSED_PARAMETER") variant: Int)

/** item_toast_opened_position. */
class ToastOpenedPositionBinding(val icon: ImageView, val root: LinearLayout, val header: TextView, val time: TextView, val title: TextView)

/** item_toast_tick_deal. */
class ToastTickDealBinding(val root: LinearLayout, val message: TextView, val close: ViewStub)

/** item_toast_margin_call. */
class ButtonTextsBinding(val root: RelativeLayout, val button: Button, val clock: TextView, val text: TextView, @Suppress("UNUSED_PARAMETER") variant: Int)

/** item_toast_plain: one text and a close stub. */
class ToastPlainBinding(val root: LinearLayout, val close: ViewStub, val text: TextView) {
    /**
     * Unlike the other toast bindings, this one can create itself from its layout.
     */
    companion object {
        /**
         * There is no overload without a parent; passing null inflates with no parent layout
         * params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ToastPlainBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToastPlainBinding {
            // Inflated with false so LayoutInflater returns the toast's own root, which bind
            // needs, rather than the parent.
            val view = inflater.inflate(R.layout.item_toast_plain, parent, false)
            // A null parent with attachToParent true leaves the view detached without an error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ToastPlainBinding {
            // A missing view goes to ErrorLogger.nullPointer with the id's resource name, in place
            // of the direct throw that SwapHistoryBinding uses.
            val close = ViewBindings.findChildViewById<ViewStub>(view, R.id.toastPlainClose)
                ?: ErrorLogger.nullPointer("Missing required view with ID: " + view.resources.getResourceName(R.id.toastPlainClose))
            // The text's id is toastPlainText, so only a layout with these toastPlain ids binds
            // here.
            val text = ViewBindings.findChildViewById<TextView>(view, R.id.toastPlainText)
                ?: ErrorLogger.nullPointer("Missing required view with ID: " + view.resources.getResourceName(R.id.toastPlainText))
            // The root must be a LinearLayout; any other root type throws ClassCastException here.
            return ToastPlainBinding(view as LinearLayout, close, text)
        }
    }
}
