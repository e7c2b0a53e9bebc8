package vl

/** Which terms cards the amount step shows: the privacy policy card and two more, off here. */
data class TermsState(val privacyPolicy: Boolean, val second: Boolean, val third: Boolean)
