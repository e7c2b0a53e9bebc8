package com.quavenor.promo_centre.ui.info

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.isVisible
import com.quavenor.R
import unnamed.ClickListener
import unnamed.DelegatesAdapter
import unnamed.DialogViews
import unnamed.InfoHeaderBinder

// The details screen's (PromoCentreInfoDialog) listeners and observers, each handing on to its view model.

class DepositClickListener(private val viewModel: PromoCentreInfoViewModel) : ClickListener(0) {
    override fun onClicked(v: View) = viewModel.onDepositClicked()
}

class AcceptOfferClickListener(private val viewModel: PromoCentreInfoViewModel) : ClickListener(0) {
    override fun onClicked(v: View) = viewModel.onAcceptOfferClicked()
}

class CloseClickListener(private val viewModel: PromoCentreInfoViewModel) : ClickListener(0) {
    override fun onClicked(v: View) = viewModel.onCloseClicked()
}

class LoadingCloseClickListener(private val viewModel: PromoCentreInfoViewModel) : ClickListener(0) {
    override fun onClicked(v: View) = viewModel.onCloseClicked()
}

/** A tap outside the details' card. */
class CloseRequestListener(private val viewModel: PromoCentreInfoViewModel) : ClickListener(0) {
    override fun onClicked(v: View) = viewModel.onCloseClicked()
}

/** Back closes the details through the view model, as the close buttons do. */
@Suppress("UNUSED_PARAMETER")
class PromoCentreInfoBackCallback(dispatcher: OnBackPressedDispatcher, private val viewModel: PromoCentreInfoViewModel) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = viewModel.onCloseClicked()
}

/** Shows the loaded details: the header, the code, its end, instructions and lockers. */
class PromoCentreInfoContentObserver(
    private val dc: DialogViews,
    private val header: InfoHeaderBinder,
    private val instructions: DelegatesAdapter<*>,
    private val lockers: DelegatesAdapter<*>,
) : (PromoCentreInfoContent?) -> Unit {
    override fun invoke(content: PromoCentreInfoContent?) {
        content ?: return
        header.bind(content)
        val scroll = dc.scroll
        scroll.promoCode.text = content.promocode.code
        scroll.details.text = content.promocode.description
        scroll.expiration.text = content.validUntil
        scroll.expiration.isVisible = content.validUntil != null
        scroll.expirationTitle.isVisible = content.validUntil != null
        scroll.activatedTime.text = content.timeLeft
        scroll.instructionsTitle.isVisible = content.instructions.isNotEmpty()
        instructions.submitList(content.instructions)
        lockers.submitList(content.lockers)
    }
}

/** Shows the part under the details that fits the code's state. */
class PromoCentreInfoStateObserver(private val dc: DialogViews) : (PromoCentreInfoState?) -> Unit {
    override fun invoke(state: PromoCentreInfoState?) {
        state ?: return
        val scroll = dc.scroll
        scroll.promoCodeBtn.isVisible = state == PromoCentreInfoState.CODE
        scroll.acceptOffer.root.isVisible = state == PromoCentreInfoState.OFFER
        scroll.activated.isVisible = state == PromoCentreInfoState.ACTIVATED
        scroll.locked.root.isVisible = state == PromoCentreInfoState.LOCKED
        scroll.depositBtn.isVisible = state != PromoCentreInfoState.OFFER
    }
}

/** The loading layout shows while the details load. */
class LoadingStateObserver(private val loading: View) : (Boolean?) -> Unit {
    override fun invoke(isLoading: Boolean?) {
        loading.isVisible = isLoading == true
    }
}

/** The accept-offer button shows its spinner while the offer is being applied. */
class PromoCentreInfoBindingObserver(private val dc: DialogViews) : (Boolean?) -> Unit {
    override fun invoke(inProgress: Boolean?) {
        val button = dc.scroll.acceptOffer
        button.first.isVisible = inProgress == true
        button.second.isVisible = inProgress != true
        button.root.isEnabled = inProgress != true
    }
}

/** Shows [screen]'s part at once, before the first values reach the observers. */
fun PromoCentreInfoDialog.bindScreen(screen: PromoCentreInfoScreen?) {
    requireView().requireViewById<View>(R.id.promoCentreInfoLoadingLayout).isVisible = screen != PromoCentreInfoScreen.CONTENT
}

/** A tap on the dimmed space around the details' card ([listener]). */
fun PromoCentreInfoDialog.setCloseRequestListener(listener: View.OnClickListener) {
    requireView().setOnClickListener(listener)
}
