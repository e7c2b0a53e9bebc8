package intents

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the link in the app that handles it. */
fun Activity.openUri(uri: Uri, flags: Int = 0) {
    startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(flags))
}
