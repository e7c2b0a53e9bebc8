package unnamed

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.quavenor.R
import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.cardsverification.status.BaseVerifyStatusFragment
import com.quavenor.cardsverification.status.perform.PerformVerifyFragment
import navigation.AppNavigator

/** Groups of card statuses the verification screens treat alike. */
object StatusGroups {
    /** Statuses whose check is under way (a progress mark, nothing for the user to do). */
    @JvmField
    val inProgress: Set<CardStatus> = setOf(CardStatus.AWAITING)

    /** Statuses that offer no verification action. */
    @JvmField
    val statuses: Set<CardStatus> = inProgress
}

/** Binds a verification screen's card header: the card's name and its status in the status's colour. */
object CardHeaderBinder {
    @JvmStatic
    fun bind(content: View, card: VerifyCard, status: CardStatus) {
        content.findViewById<TextView>(R.id.verifyCardNumber)!!.text = card.number
        val statusView = content.findViewById<TextView>(R.id.verifyCardStatus)!!
        val (text, color) = when (status) {
            CardStatus.VERIFIED -> R.string.card_verified to R.color.text_positive_default
            CardStatus.AWAITING -> R.string.awaiting_verification to R.color.text_secondary_default
            CardStatus.DECLINED, CardStatus.FAILED -> R.string.declined to R.color.text_negative_default
            CardStatus.NOT_VERIFIED -> R.string.card_non_verified to R.color.text_negative_default
        }
        statusView.setText(text)
        statusView.setTextColor(ContextCompat.getColor(content.context, color))
    }
}

/** The status of each card by its id. */
class CardStatusMapper(private val id: Int) : (List<VerifyCard>) -> Map<Long, CardStatus> {
    override fun invoke(cards: List<VerifyCard>): Map<Long, CardStatus> = cards.associate { it.id to it.status }
}

/** Passes on the status of one card ([cardId]) when a status map has it. */
class CardIdFilter(private val target: MediatorLiveData<CardStatus>, private val cardId: Long) {
    fun accept(statuses: Map<Long, CardStatus>) {
        statuses[cardId]?.let { target.value = it }
    }
}

/** Feeds each status map to its [CardIdFilter]. */
class CardIdSourceObserver(private val filter: CardIdFilter) : Observer<Map<Long, CardStatus>> {
    override fun onChanged(value: Map<Long, CardStatus>) = filter.accept(value)
}

/**
 * The card status screen's Start / Try again: opens the card's photo verification
 * (`PerformVerifyFragment`) for the screen's card.
 */
class VerifyButtonClickListener(private val fragment: Fragment, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val card = BaseVerifyStatusFragment.getCard(fragment)
        AppNavigator.open(fragment, PerformVerifyFragment.navEntry(BaseVerifyStatusFragment.args(card, refreshDescription = false)))
    }
}
