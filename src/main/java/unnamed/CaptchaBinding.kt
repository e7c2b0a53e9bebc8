/*
 * Wraps the inflated registration captcha layout: bind finds its CloudflareCaptchaView child by id
 * and pairs it with the root view, which the binding then reports as its root.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.welcome.captcha.CloudflareCaptchaView

/** Binding of layout/layout_registration_captcha (the registration form's captcha, inflated from a stub). */
class CaptchaBinding(val rootView: View, val captchaView: CloudflareCaptchaView) : ViewBinding {

    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): CaptchaBinding {
            // When the layout has no child with this id, the search gives null and the view's
            // resource name goes to ErrorLogger.fail instead.
            val captcha = ViewBindings.findChildViewById<CloudflareCaptchaView>(view, R.id.captchaView)
                ?: ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(R.id.captchaView))
            return CaptchaBinding(view, captcha)
        }
    }
}
