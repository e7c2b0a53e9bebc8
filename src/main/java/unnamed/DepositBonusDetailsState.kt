package unnamed

import com.quavenor.core.LazyString

/**
 * The deposit bonus details as shown: the bonus [amount] under [amountTitle], the turnover made
 * ([turnoverTotal]) against what is still needed ([turnoverRemaining], shown when [showRemaining]),
 * its share in percent ([turnoverProgress]) and the questions button's [faqTitle].
 */
data class DepositBonusDetailsState(
    val amountTitle: LazyString,
    val amount: CharSequence,
    val turnoverProgress: Int,
    val faqTitle: CharSequence,
    val turnoverTotal: String,
    val turnoverRemaining: String,
    val showRemaining: Boolean
)
