package com.quavenor.deeplink.data

import android.net.Uri

/**
 * The app's in-app links. The build has no link routes (the manifest declares no link intent filter
 * and no link handler is in the tree), so the app handles no link: a popup's link falls through to
 * its named actions (PromoCentreServerDialog).
 */
class DeeplinkManager {

    fun canHandle(uri: Uri): Boolean = false
}
