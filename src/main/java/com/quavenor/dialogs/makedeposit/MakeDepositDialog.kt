/*
 * Builds the deposit popup: it binds the inflated layout, fills the fixed texts, then keeps three
 * text views updated from view-model live values. It also wires the reload, deposit and close
 * buttons. Navigation events that the click listeners post to the view model are acted on through
 * handleNavigationViewEvents. The reload button starts a balance-refill request whose subscription
 * is handed to the view model. A lifecycle-bound analytics observer reports the popup as served.
 */
package com.quavenor.dialogs.makedeposit

import transitions.FragmentTransition
import errors.ErrorCallback
import actions.DepositNavigationEvent
import actions.ErrorHandler
import navigation.CloseNavigationEvent
import effects.ViewEffects
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.quavenor.core.CoreApp
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.quavenor.core.util.SpannableBuilder
import com.quavenor.dialogs.R
import com.quavenor.service.ServiceAction
import databinding.MakeDepositBinding
import texts.MakeDepositTexts
import config.InstrumentsConfig
import java.util.Locale
import unnamed.ClickListener

/**
 * Dialog for deposit.
 * Allows to refill the balance or make a deposit.
 */
class MakeDepositDialog : IQFragment(R.layout.make_deposit) {
    /**
     * Builds a navigator entry with no arguments; onViewCreated reads nothing from the fragment's
     * bundle, so none are needed.
     */
    companion object {
        fun navEntry(): NavigatorEntry = NavigatorEntry.from(MakeDepositDialog::class.java)
    }

    /**
     * Shows and hides the dialog with the shared popup transition.
     */
    override fun getTransitionProvider(): FragmentTransition = FragmentTransitionProvider.getPopupProvider(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the view already inflated from the layout given to the IQFragment constructor.
        val binding = MakeDepositBinding.bind(view)

        val viewModel = MakeDepositViewModel.get(this)

        val texts = MakeDepositTexts(resources)

        binding.header.text = texts.title
        binding.balanceInfo.text = texts.balanceInfoText
        binding.btnDeposit.text = texts.depositText

        // Without this call the events posted by the deposit and close listeners would change the
        // live value but trigger no navigation.
        handleNavigationViewEvents(viewModel.navigationEvent)

        // Each observer drops null emissions, so a view keeps its last text instead of being
        // cleared.
        viewModel.balanceText.observe(
            viewLifecycleOwner,
            IQFragment.FragmentObserver(MakeDepositTextObserver(binding.info))
        )
        viewModel.info2.observe(
            viewLifecycleOwner,
            IQFragment.FragmentObserver(MakeDepositSecondTextObserver(binding.info2))
        )
        // Every non-null value of live rebuilds the reload button's label; the header and balance
        // texts above are set once and not updated.
        viewModel.live.observe(
            viewLifecycleOwner,
            IQFragment.FragmentObserver(MakeDepositHeaderObserver(binding, texts))
        )

        // Each button gets the same press effect before its click listener is attached.
        ViewEffects.applyDefaultEffect(binding.btnReload, 0.5f, null)
        binding.btnReload.setOnClickListener(
            MakeDepositRefillClickListener(viewModel)
        )
        ViewEffects.applyDefaultEffect(binding.btnDeposit, 0.5f, null)
        binding.btnDeposit.setOnClickListener(
            MakeDepositDepositClickListener(viewModel)
        )
        ViewEffects.applyDefaultEffect(binding.btnClose, 0.5f, null)
        binding.btnClose.setOnClickListener(
            MakeDepositCloseClickListener(viewModel)
        )

        // The served-popup event is tied to the fragment lifecycle through the observer rather
        // than being sent directly here.
        addAnalytics(AnalyticsLifecycleObserver(CoreApp.analytics().createPopupServed("make_deposit_dialog-show")))
    }

    private class MakeDepositTextObserver(
        private val view: TextView
    ) : Function1<CharSequence?, Unit> {
        override fun invoke(text: CharSequence?) {
            text
                ?.let(view::setText)
        }
    }

    /**
     * Same behaviour as MakeDepositTextObserver, kept as a separate class for the second info
     * line.
     */
    private class MakeDepositSecondTextObserver(
        private val view: TextView
    ) : Function1<CharSequence?, Unit> {
        override fun invoke(text: CharSequence?) {
            text
                ?.let(view::setText)
        }
    }

    /**
     * Turns a balance string into a two-line button label: a bold, upper-cased first line and a
     * smaller second line.
     */
    private class MakeDepositHeaderObserver(
        private val binding: MakeDepositBinding,
        private val texts: MakeDepositTexts
    ) : Function1<String?, Unit> {
        override fun invoke(balance: String?) {
            balance
                ?.let { balanceText ->
                    // Bold upper-cased amount line followed by a smaller second line
                    val builder = SpannableBuilder()
                    // The bold span covers only what is appended before endSpan, i.e. the
                    // formatted first line; with a balance of "100" the refill string is formatted
                    // with "100" and then upper-cased using the device locale.
                    builder.withSpan(StyleSpan(Typeface.BOLD))
                    val resources = texts.resources
                    builder.text.append(
                        resources.getString(R.string.make_deposit_refill_n1, balanceText).uppercase(Locale.getDefault())
                    )
                    builder.endSpan()
                    // AbsoluteSizeSpan with true means 10 dip; it starts before the newline, so
                    // the break and the practice text take that size.
                    builder.withSpan(AbsoluteSizeSpan(10, true))
                    builder.text.append('\n')
                    builder.text.append(resources.getString(R.string.make_deposit_refill_practice))
                    binding.btnReload.text = builder.build()
                }
        }
    }

    /**
     * Records the refill click, then requests a balance refill and delivers the result on the main
     * scheduler. Success goes to ServiceAction with the view model, and failure goes to
     * ErrorCallback. The subscription is passed to disposeOnCleared so the view model owns its
     * disposal.
     */
    private class MakeDepositRefillClickListener(
        private val model: MakeDepositViewModel
    ) : ClickListener(0) {
        override fun onSafeClick(v: View) {
            CoreApp.analytics().trackEvent("make_deposit_refill")
            model.disposeOnCleared(
                InstrumentsConfig.shared.requests.refillBalance()
                    .observeOn(RxSchedulers.main)
                    .subscribe(
                        ServiceAction(model, 1),
                        ErrorCallback(ErrorHandler(19), 9)
                    )
            )
        }
    }

    /**
     * Records the click and posts a deposit navigation event; the fragment navigates only through
     * the observer set up by handleNavigationViewEvents.
     */
    private class MakeDepositDepositClickListener(
        private val model: MakeDepositViewModel
    ) : ClickListener(0) {
        override fun onSafeClick(v: View) {
            CoreApp.analytics().trackEvent("make_deposit_deposit")
            model.navigationEvent.value = DepositNavigationEvent(13)
        }
    }

    /**
     * Unlike the other two buttons, closing posts its navigation event without tracking an
     * analytics event.
     */
    private class MakeDepositCloseClickListener(
        private val model: MakeDepositViewModel
    ) : ClickListener(0) {
        override fun onSafeClick(v: View) {
            model.navigationEvent.value = CloseNavigationEvent(15)
        }
    }
}
