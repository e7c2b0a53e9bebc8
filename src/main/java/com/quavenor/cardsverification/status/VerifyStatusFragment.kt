/*
 * Shows a card's verification status with an optional footer action button, binding the card
 * header from the fragment's arguments first. When the refresh flag is set, it also requests a
 * fresh card list and rebinds the header each time this card's status changes. The footer made by
 * createFooterView must contain verifyDetailsButton, because onViewCreated looks it up again.
 */
package com.quavenor.cardsverification.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.quavenor.R
import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.CardHeaderBinder
import unnamed.CardIdFilter
import unnamed.CardIdSourceObserver
import unnamed.CardStatusMapper
import unnamed.StatusGroups
import unnamed.VerifyButtonClickListener

class VerifyStatusFragment : BaseVerifyStatusFragment() {

    companion object {
        /**
         * Tag passed with every nav entry; it is this fragment's own class name.
         */
        private val fragmentTag = VerifyStatusFragment::class.java.name

        fun navEntry(args: Bundle? = null) = NavigatorEntry.from(VerifyStatusFragment::class.java, args, fragmentTag)
    }

    /**
     * Inflated with attachToRoot false, so it is not attached to layout here.
     */
    override fun createFooterView(inflater: LayoutInflater, layout: FrameLayout): View {
        return inflater.inflate(R.layout.verify_status_footer_layout, layout, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a footer without verifyDetailsButton fail here with an exception.
        val button = (statusBinding().footerContainer as FrameLayout).findViewById<Button>(R.id.verifyDetailsButton)!!

        // The button is shown only for statuses that offer an action
        val status = BaseVerifyStatusFragment.getStatus(this)
        // Example: DECLINED shows Try again, VERIFIED hides the button, a status listed in
        // StatusGroups.statuses hides it, and any other status shows Start.
        val buttonText = when (status) {
            CardStatus.DECLINED -> R.string.try_again
            CardStatus.VERIFIED -> null
            else -> if (StatusGroups.statuses.contains(status)) null else R.string.start
        }
        if (buttonText != null) {
            button.setText(buttonText)
        }
        button.visibility = if (buttonText != null) View.VISIBLE else View.GONE
        // The listener is set even when the button is hidden.
        button.setOnClickListener(VerifyButtonClickListener(this, 7))

        // This first binding uses the status from the arguments; the observer below replaces it
        // with live values.
        CardHeaderBinder.bind(
            statusBinding().content,
            BaseVerifyStatusFragment.getCard(this),
            BaseVerifyStatusFragment.getStatus(this)
        )

        if (BaseVerifyStatusFragment.getRefreshDescription(this)) {
            val statusViewModel = VerifyStatusViewModel.create(requireActivity())
            val cardId = BaseVerifyStatusFragment.getCard(this).id
            val cardsViewModel = statusViewModel.verifyCardsViewModel
            // Request a fresh card list and follow the status of this card only
            cardsViewModel.refreshRequests.emit(Unit)
            val cardStatuses = cardsViewModel.cards.map(CardStatusMapper(23))
            // A MediatorLiveData observes its sources only while it has an active observer, so the
            // mapping and filtering run only while the view lifecycle is at least started.
            val cardStatus = MediatorLiveData<CardStatus>()
            val filter = CardIdFilter(cardStatus, cardId)
            cardStatus.addSource(cardStatuses, CardIdSourceObserver(filter))
            cardStatus.observe(viewLifecycleOwner) { newStatus ->
                CardHeaderBinder.bind(statusBinding().content, BaseVerifyStatusFragment.getCard(this), newStatus)
            }
        }
    }
}
