package promocodedetails

/** The promo-code details screen: texts, and which of Apply and Cancel shows (one of the two). */
data class PromocodeDetailsState(
    val title: String,
    val description: String,
    val code: String,
    val isApplyVisible: Boolean,
    val isCancelVisible: Boolean
)
