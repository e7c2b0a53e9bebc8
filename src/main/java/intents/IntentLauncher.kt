package intents

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens links outside the app. */
object IntentLauncher {
    /**
     * Opens [url] in the app that handles it (the browser); [flags] are the intent's extra flags
     * (8: the page keeps the app's task order). A context that is no activity starts it in a new task.
     */
    @JvmStatic
    fun openLink(context: Context, flags: Int, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(flags)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
