package unnamed

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Opens a page the captcha widget links to (its privacy and terms pages) in the browser. */
class CaptchaCallback(private val fragment: Fragment) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
