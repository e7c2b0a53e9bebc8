package com.quavenor.deeplink.data

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * The app's in-app links. The build has no link routes (the manifest declares no link intent filter
 * and no link handler is in the tree), so the app handles no link: a popup's link falls through to
 * its named actions (PromoCentreServerDialog).
 */
class DeeplinkManager {

    fun canHandle(uri: Uri): Boolean = false

    /** Opens [uri] in the app's own screens. */
    fun handle(fragment: Fragment, uri: Uri) =
        fragment.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(fragment.requireContext().packageName))
}
