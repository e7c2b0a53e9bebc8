package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The identity SDK's alert dialog builder.
 */
class AlertDialogBuilder(context: Context, themeResId: Int) : AlertDialog.Builder(context, themeResId) {

    /** The SDK's dialogs are left only through their buttons. */
    fun prepareLayout(): AlertDialogBuilder = apply { setCancelable(false) }
}
