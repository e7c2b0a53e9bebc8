package com.quavenor.deposit.dark.perform

import androidx.annotation.DrawableRes

/** A warning shown over the amount field: its text, icon, and whether it blocks the deposit. */
data class ToastablePopup(val text: String, @DrawableRes val icon: Int, val isError: Boolean)
