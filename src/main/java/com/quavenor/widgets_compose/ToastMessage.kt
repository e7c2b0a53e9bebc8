package com.quavenor.widgets_compose

import com.quavenor.R
import com.quavenor.core.LazyString

/** A toast to show: its text, or null for the generic error toast. */
data class ToastMessage(val text: LazyString?)

/** The generic success toast. */
val successToastMessage = ToastMessage(LazyString.from(R.string.toast_done))
