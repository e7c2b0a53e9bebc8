package intents

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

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

    /**
     * Opens [uri] in the app that handles it, started with [options]; [flags] are the intent's extra
     * flags. With no app for it, nothing opens.
     */
    @JvmStatic
    fun openUri(context: Context, uri: Uri, options: Bundle?, flags: Int) {
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(flags)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent, options)
        } catch (e: ActivityNotFoundException) {
            Log.w("IntentLauncher", "no app opens $uri", e)
        }
    }
}
