package com.quavenor.deeplink.data

import android.net.Uri

/**
 * The app's in-app links. The build declares no link routes (the manifest has no link intent
 * filter and no link handler is in the tree), so no link is handled in the app: a popup's link
 * falls through to its named actions (PromoCentreServerDialog).
 */
class DeeplinkManager(private val routes: Map<String, (Uri) -> Unit> = emptyMap()) {

    /** True when a route takes [uri]'s host. */
    fun canHandle(uri: Uri): Boolean = uri.host != null && routes.containsKey(uri.host)
}
