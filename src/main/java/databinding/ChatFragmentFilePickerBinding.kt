/*
 * Captures the file picker's back control and file list from an inflated root. requireViewById
 * throws when either id is absent, so bind fails rather than return a partial binding.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The binding of `chat_fragment_file_picker.xml`, as the Android build would generate it. */
class ChatFragmentFilePickerBinding private constructor(
    override val root: View,
    @JvmField val back: View,
    @JvmField val fileList: RecyclerView
) : ViewBinding {

    companion object {
        @JvmStatic
        fun bind(view: View): ChatFragmentFilePickerBinding = ChatFragmentFilePickerBinding(
            view,
            view.requireViewById<View>(R.id.back),
            view.requireViewById<RecyclerView>(R.id.fileList)
        )
    }
}
