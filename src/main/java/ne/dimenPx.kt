package ne

import android.view.View
import androidx.annotation.DimenRes

/** The dimension [resId] in pixels, from [view]'s resources. */
fun dimenPx(@DimenRes resId: Int, view: View): Float = view.resources.getDimension(resId)
