package successstates

/**
 * The rating part of the deposit success screen ([com.quavenor.deposit.dark.success.DepositSuccessViewModel]).
 * Star indexes are 0-based (0..4); a rating is the index plus one.
 */
sealed class DepositSuccessState

/** No star picked yet: the rating prompt. */
object IdleState : DepositSuccessState()

/** A high rating (index 3..4) was picked: the thank-you view with that rating. */
data class LoadingState(val checkedIndex: Int) : DepositSuccessState() {
    val rating: Int get() = checkedIndex + 1
}

/** A low rating picked after a high one: the thank-you view with the new rating. */
data class SelectedState(val selectedIndex: Int) : DepositSuccessState() {
    val rating: Int get() = selectedIndex + 1
}

/**
 * A low rating (index 0..2) was picked: the stars and the feedback button. [canSubmit] is true on
 * the first pick, which reveals the button with an animation.
 */
data class ResultState(val selectedIndex: Int, val canSubmit: Boolean) : DepositSuccessState() {
    val rating: Int get() = selectedIndex + 1
    val animate: Boolean get() = canSubmit
}

/** What one rating submit sends: the picked index and the deposit's payment system. */
class PaymentSelection {
    var paymentSystemId: Long = 0L
    var checkedIndex: Int = -1
}
