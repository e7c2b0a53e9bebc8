package form

/**
 * The verification data a deposit form collected (cashier settings, customer fields, gender,
 * birthday and the ids of up to two uploaded documents), saved before the payment.
 */
data class KycInfo(
    val cashBoxSettings: Map<String, Any>?,
    val customerInfo: Map<String, String>?,
    val gender: String?,
    val birthday: String?,
    val file1: String?,
    val file2: String?
)
