package benefitsfaq

/** A question ([title]) with its answers ([items]); [expanded] when the answers show. */
data class FaqSection(
    val title: String,
    val items: List<FaqItem>,
    val expanded: Boolean
) : FaqUiState
