package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.quavenor.R

/** A list row that shows one fixed message, such as "no templates". */
class MessageViewHolder(@StringRes text: Int, parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tools_item_message, parent, false)) {
    init {
        (itemView as TextView).setText(text)
    }
}
