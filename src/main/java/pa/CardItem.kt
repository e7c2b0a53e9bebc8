package pa

import com.quavenor.cardsverification.data.VerifyCard

/** A row of the cards list: the card and its network's name (Visa and Mastercard only, else null). */
data class CardItem(val card: VerifyCard, val typeName: String?)
