package ne

import android.content.Context
import android.util.TypedValue

/** This many dp in whole pixels for [context]'s display. */
fun Int.dpToPx(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).toInt()
