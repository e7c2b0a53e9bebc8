package benefitsfaq

/** One answer of a FAQ section. */
data class FaqItem(val text: String)
