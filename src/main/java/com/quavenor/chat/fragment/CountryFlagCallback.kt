package com.quavenor.chat.fragment

import android.graphics.drawable.Drawable
import unnamed.RefDelegate

/** Puts a loaded country flag (or its placeholder) before the card's country name, while the card's views live. */
class CountryFlagCallback(private val refDelegate: RefDelegate) : (Drawable) -> Unit {
    override fun invoke(flag: Drawable) {
        refDelegate.get()?.country?.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null)
    }
}
