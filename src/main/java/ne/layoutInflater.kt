package ne

import android.view.LayoutInflater
import android.view.View

/** An inflater for this view's context. */
val View.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)
