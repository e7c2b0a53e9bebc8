/*
 * Shows a bottom sheet for a refresh-balance popup. navEntry packs the popup into the fragment
 * arguments, and createView reads it back and passes it to the view model. createView also sets
 * the title to the minimum balance limit for the current balance's currency. The hint text follows
 * the view model's messageText. The close button, the back button and each dismissEvent emission
 * all dismiss the sheet.
 */
package com.quavenor.bottomsheet.refreshpractice

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import bindings.RefreshPracticeBottomSheetBinding

import com.quavenor.core.CoreApp
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.MaxSizeFrameLayout
import com.quavenor.core.util.AmountFormatter
import com.quavenor.popups_api.RefreshBalancePopup

import extensions.className

import com.quavenor.core.data.mediators.BalanceMediator

import sheets.BaseBottomSheetFragment

internal class RefreshPracticeBottomSheet : BaseBottomSheetFragment(null) {

    companion object {
        private const val ARG_POPUP = "arg.popup"

        /**
         * The class name serves as the navigation tag. The popup is stored under ARG_POPUP, which
         * createView reads back with the same key.
         */
        fun navEntry(popup: RefreshBalancePopup): NavigatorEntry {
            val tag = RefreshPracticeBottomSheet::class.className()
            val args = Bundle().apply { putParcelable(ARG_POPUP, popup) }
            return NavigatorEntry.from(RefreshPracticeBottomSheet::class.java, args, tag)
        }
    }

    private lateinit var binding: RefreshPracticeBottomSheetBinding

    override fun onBackPressed() {
        dismiss()
    }

    override fun createView(container: MaxSizeFrameLayout): View {
        binding = RefreshPracticeBottomSheetBinding.inflate(layoutInflater, container, false)
        val viewModel = RefreshPracticeViewModel.get(this)
        val args = requireArguments()
        // API 33 added the typed getParcelable overload, so older versions fall back to the
        // untyped call.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable(ARG_POPUP, RefreshBalancePopup::class.java)
        } else {
            args.getParcelable(ARG_POPUP)
        }
        // A missing popup argument fails at once, before the view model or any view is touched.
        if (parcelable == null) {
            throw IllegalArgumentException("Required value 'arg.popup' was null")
        }
        viewModel.onPopupInit(parcelable as RefreshBalancePopup)

        // The title shows the limiter's minimum, formatted as money in the current balance's
        // currency.
        val limiter = BalanceLimiter.Impl(CoreApp.balanceLimits())
        // When there is no current balance, Currency.EMPTY is used so formatting still gets a
        // currency.
        val currency = BalanceMediator.instance.currentBalance()?.currency ?: Currency.EMPTY
        binding.title.text = AmountFormatter.formatMoney(limiter.min(currency), currency, false, 6)

        binding.refresh.setOnClickListener { viewModel.onYesButtonClicked() }
        binding.close.setOnClickListener { dismiss() }

        // These observers are tied to the view lifecycle, so they stop when the sheet's view is
        // destroyed.
        viewModel.dismissEvent.observe(viewLifecycleOwner) { dismiss() }
        viewModel.messageText.observe(viewLifecycleOwner) { text -> binding.hint.text = text }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        behavior.isFitToContents = false
    }
}
