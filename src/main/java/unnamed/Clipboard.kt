package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** The system clipboard's plain text. */
class Clipboard(context: Context) {
    private val manager = context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun copy(label: CharSequence?, text: CharSequence) = manager.setPrimaryClip(ClipData.newPlainText(label, text))

    /** The clipboard's first item as text; null when it is empty. */
    fun getText(): CharSequence? = manager.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text

    fun hasText(): Boolean = !getText().isNullOrEmpty()
}
