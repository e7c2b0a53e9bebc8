package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row of the app's multi-type lists; each kind of row binds its own item. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
