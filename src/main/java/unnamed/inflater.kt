package unnamed

import android.view.LayoutInflater
import android.view.View

/** The inflater of this view's context. */
fun View.inflater(): LayoutInflater = LayoutInflater.from(context)
