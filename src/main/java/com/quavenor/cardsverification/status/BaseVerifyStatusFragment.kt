package com.quavenor.cardsverification.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.databinding.FragmentVerifyStatusBinding

/**
 * A card verification screen: the card header ([FragmentVerifyStatusBinding.content]) over the
 * screen's own footer ([createFooterView]). Its arguments ([args]) carry the card, its status and
 * whether the status is to be asked again.
 */
abstract class BaseVerifyStatusFragment : IQFragment(R.layout.fragment_verify_status) {

    private var binding: FragmentVerifyStatusBinding? = null

    fun statusBinding(): FragmentVerifyStatusBinding = binding!!

    /** The screen's footer, added under the card header (none when null). */
    abstract fun createFooterView(inflater: LayoutInflater, layout: FrameLayout): View?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bound = FragmentVerifyStatusBinding.bind(view)
        binding = bound
        createFooterView(layoutInflater, bound.footerContainer)?.let { bound.footerContainer.addView(it) }
    }

    /** Shows the card and its status in the header. */
    fun applyHeaderData(data: CardHeaderData) = unnamed.CardHeaderBinder.bind(statusBinding().content, data.card, data.status)

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CARD_ID = "ARG_CARD_ID"
        private const val ARG_CARD_NUMBER = "ARG_CARD_NUMBER"
        private const val ARG_CARD_STATUS = "ARG_CARD_STATUS"
        private const val ARG_REFRESH = "ARG_REFRESH"

        /** The arguments of a card's screen: the card, its status and whether to ask for the status again. */
        @JvmStatic
        fun args(card: VerifyCard, refreshDescription: Boolean): Bundle = Bundle().apply {
            putLong(ARG_CARD_ID, card.id)
            putString(ARG_CARD_NUMBER, card.number)
            putString(ARG_CARD_STATUS, card.status.name)
            putBoolean(ARG_REFRESH, refreshDescription)
        }

        @JvmStatic
        fun getStatus(fragment: Fragment): CardStatus = CardStatus.valueOf(fragment.requireArguments().getString(ARG_CARD_STATUS)!!)

        @JvmStatic
        fun getCard(fragment: Fragment): VerifyCard {
            val args = fragment.requireArguments()
            val status = getStatus(fragment)
            return VerifyCard(args.getLong(ARG_CARD_ID), args.getString(ARG_CARD_NUMBER).orEmpty(), status == CardStatus.VERIFIED, status)
        }

        @JvmStatic
        fun getRefreshDescription(fragment: Fragment): Boolean = fragment.requireArguments().getBoolean(ARG_REFRESH)
    }
}

/** What a verification screen's header shows: the card and its status. */
data class CardHeaderData(val card: VerifyCard, val status: CardStatus)

/** The card a verification screen is about. */
class CardInfo(val headerData: CardHeaderData)
