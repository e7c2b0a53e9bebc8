package ne

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Inflates [layoutResId] for [parent], without attaching it. */
fun inflate(@LayoutRes layoutResId: Int, parent: ViewGroup): View =
    LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
