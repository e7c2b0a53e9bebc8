package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.quavenor.dialogs.whatsnew.WhatsNewViewModel

/** A text to show in [view] with [links] (the addresses it leads to) made clickable through [handler]. */
class LinkTextParams(
    val links: Array<String>,
    val view: TextView,
    val text: String,
    val color: Int,
    val style: Int,
    val handler: LinkClickHandler,
    val flags: Int
)

/** Follows a "What's new" message's link: the popup reports it and the address opens outside the app. */
class LinkClickHandler(private val model: WhatsNewViewModel, private val context: Context) {
    fun onLink(link: String) {
        model.onLink()
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

object LinkTexts {
    /** Shows the text with the whole message leading to its first link. */
    @JvmStatic fun linkify(params: LinkTextParams) {
        val link = params.links.first()
        val text = SpannableString(params.text)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = params.handler.onLink(link)
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        params.view.text = text
        params.view.movementMethod = LinkMovementMethod.getInstance()
    }
}
