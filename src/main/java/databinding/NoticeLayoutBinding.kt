/*
 * Wraps the notice layout: a FrameLayout root with title, description, hint, hint separator,
 * action button and close button. inflate builds the view unattached, adds it only on request and
 * passes it to bind. bind fills six slots from child lookups that end in missing, and fills the
 * last slot, outside, with the root view itself. The root is kept in a private property and read
 * through the root getter.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/notice_layout.xml, as the Android build would make it. */
class NoticeLayoutBinding(
    private val rootView: FrameLayout,
    @JvmField val noticeActionBtn: TextView,
    @JvmField val noticeCloseBtn: ImageView,
    @JvmField val noticeDescription: TextView,
    @JvmField val noticeHint: TextView,
    @JvmField val noticeHintSeparator: View,
    @JvmField val noticeTitle: TextView,
    @JvmField val outside: FrameLayout
) : ViewBinding {
    /**
     * Returns the private constructor value, so root is always the view passed to bind.
     */
    override val root: FrameLayout get() = rootView

    companion object {
        /**
         * With no parent the notice is inflated without container layout parameters and left
         * detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NoticeLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoticeLayoutBinding {
            // The parent is used only to resolve the root's layout parameters during inflation.
            val view = inflater.inflate(R.layout.notice_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments follow the constructor's order, with each lookup's type inferred from its
         * slot, so they must stay aligned with the parameter list.
         */
        @JvmStatic
        fun bind(view: View): NoticeLayoutBinding = NoticeLayoutBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(view, R.id.noticeActionBtn) ?: missing(view, R.id.noticeActionBtn),
            ViewBindings.findChildViewById(view, R.id.noticeCloseBtn) ?: missing(view, R.id.noticeCloseBtn),
            ViewBindings.findChildViewById(view, R.id.noticeDescription) ?: missing(view, R.id.noticeDescription),
            ViewBindings.findChildViewById(view, R.id.noticeHint) ?: missing(view, R.id.noticeHint),
            ViewBindings.findChildViewById(view, R.id.noticeHintSeparator) ?: missing(view, R.id.noticeHintSeparator),
            ViewBindings.findChildViewById(view, R.id.noticeTitle) ?: missing(view, R.id.noticeTitle),
            view
        )

        /**
         * Typed Nothing so it can follow the Elvis operator in any slot; the message carries the
         * resource name of the missing id.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
