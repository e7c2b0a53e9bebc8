package update

import android.content.Context
import android.content.Intent

/** Handles the update broadcast for the installed update performer. */
fun interface UpdateReceiver {
    fun onReceive(context: Context, intent: Intent)
}
