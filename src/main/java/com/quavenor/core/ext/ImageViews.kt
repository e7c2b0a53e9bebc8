package com.quavenor.core.ext

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Picasso

/** Loads the image at [url] (an asset's picture) into this view; a blank one clears it. */
fun ImageView.setImage(url: String?) {
    if (url.isNullOrBlank()) setImageDrawable(null) else Picasso.get().load(url).into(this)
}

/** Puts the drawable [res] at the start of this text, with nothing at its other sides. */
fun TextView.setDrawableStart(@DrawableRes res: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0)
}
