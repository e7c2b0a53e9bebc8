package com.quavenor.fragment.dialog.popup.toast

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import links.ClickableLink

/** Opens a tapped link's address in the browser; subclasses add to what a tap does. */
open class LinkClickListener(private val context: Context) : (ClickableLink) -> Unit {

    override fun invoke(link: ClickableLink) = onClick(link)

    open fun onClick(link: ClickableLink) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No browser: the tap does nothing.
        }
    }
}
