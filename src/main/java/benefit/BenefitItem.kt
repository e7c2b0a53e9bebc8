package benefit

import com.quavenor.deposit.dark.card.CardPaymentDarkFragment

/** The card payment graph's module: the screen the graph is made for. */
class BenefitItem(val fragment: CardPaymentDarkFragment)
