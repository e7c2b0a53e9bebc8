package ne

import android.widget.TextView
import com.quavenor.core.LazyString

/** Shows [text], resolved with this view's context. */
fun TextView.lazyText(text: LazyString) {
    this.text = text.get(context)
}
