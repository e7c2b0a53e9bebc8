package com.quavenor.insurance.ui.call_put_delegate

import com.quavenor.core.LazyString

/** The "insured $X" badge of the Call/Put buttons: its visibility (a View constant) and text. */
data class CallPutBadgeState(val visibility: Int, val badgeText: LazyString)
