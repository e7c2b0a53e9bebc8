package extensions

import android.content.Context
import ne.dpToPx as toPx

/** This many dp in whole pixels for [context]'s display (the same as [ne.dpToPx]). */
fun Int.dpToPx(context: Context): Int = toPx(context)
