/*
 * Binds the email confirmation screen's toolbar, code entry view and its texts on a LinearLayout
 * root. inflate creates the layout and hands it to bind, which looks each child up once and fails
 * on the first absent one, so a returned binding always has every view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.widget.otp.OTPCodeView

/** Binding of layout/fragment_email_confirm.xml, as the Android build would make it. */
class FragmentEmailConfirmBinding(
    private val rootView: LinearLayout,
    @JvmField val digitCodeTitle: TextView,
    @JvmField val emailConfirmationToolbar: TitleBar,
    @JvmField val emailResendText: TextView,
    @JvmField val errorText: TextView,
    @JvmField val otp: OTPCodeView,
    @JvmField val sentEmailText: TextView
) : ViewBinding {
    /**
     * root only exposes the private rootView, typed as the LinearLayout that bind casts to.
     */
    override val root: LinearLayout get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEmailConfirmBinding {
            // Passing false keeps the layout's own root as the result, which bind needs. With true
            // the inflater would return parent instead.
            val view = inflater.inflate(R.layout.fragment_email_confirm, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentEmailConfirmBinding = FragmentEmailConfirmBinding(
            view as LinearLayout,
            ViewBindings.findChildViewById(view, R.id.digitCodeTitle) ?: missing(view, R.id.digitCodeTitle),
            ViewBindings.findChildViewById(view, R.id.emailConfirmationToolbar) ?: missing(view, R.id.emailConfirmationToolbar),
            ViewBindings.findChildViewById(view, R.id.emailResendText) ?: missing(view, R.id.emailResendText),
            ViewBindings.findChildViewById(view, R.id.errorText) ?: missing(view, R.id.errorText),
            ViewBindings.findChildViewById(view, R.id.otp) ?: missing(view, R.id.otp),
            ViewBindings.findChildViewById(view, R.id.sentEmailText) ?: missing(view, R.id.sentEmailText)
        )

        /**
         * Typed Nothing so it fits the elvis of any lookup. The message carries the resource name
         * of the absent id.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
