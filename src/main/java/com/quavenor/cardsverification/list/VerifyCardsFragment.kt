package com.quavenor.cardsverification.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.menu.IMenuRouter
import pa.CardItem
import unnamed.CardHeaderBinder
import unnamed.ClickListener

/**
 * The user's cards (side menu, Settings → Cards): each card's number, network and verification
 * status, the card added last first; a card opens its status screen. While the cards load a
 * progress shows; no cards, or a failed load, shows the view model's message.
 */
class VerifyCardsFragment : IQFragment(R.layout.fragment_verify_cards) {

    companion object {
        fun navEntry(): NavigatorEntry = NavigatorEntry.from(VerifyCardsFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = VerifyCardsViewModel.create(requireActivity())
        observeNavigation(viewModel.navigationCommands())

        view.requireViewById<TitleBar>(R.id.titleBar).setOnIconClickListener(object : ClickListener(0) {
            override fun handleClick(v: View) {
                if (v.id == R.id.btnBack) handleBackPressed()
            }
        })

        val cards = view.requireViewById<LinearLayout>(R.id.cards)
        val progress = view.requireViewById<View>(R.id.progress)
        val message = view.requireViewById<TextView>(R.id.message)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            progress.isVisible = state.isProgress
            message.isVisible = state.isError
            cards.isVisible = state.isContent
            when (state) {
                is VerifyCardsViewModel.ViewState.Error -> message.setText(state.errorText)
                is VerifyCardsViewModel.ViewState.Content -> showCards(cards, state.items)
                VerifyCardsViewModel.ViewState.Progress -> Unit
            }
        }
    }

    private fun showCards(container: LinearLayout, items: List<CardItem>) {
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        items.forEach { item ->
            val row = inflater.inflate(R.layout.verify_card_item, container, false)
            CardHeaderBinder.bind(row, item.card, item.card.status)
            row.requireViewById<TextView>(R.id.verifyCardType).apply {
                text = item.typeName
                isVisible = !item.typeName.isNullOrEmpty()
            }
            row.setOnClickListener { IMenuRouter.router.openCardVerification(this, item.card) }
            container.addView(row)
        }
    }
}
