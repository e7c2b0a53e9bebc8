/*
 * Ties the amount step's views to the deposit selection, the pay view model and this step's view
 * model. When the view is created, the first deposit state fills in a currency or method only
 * where none is set yet; then each listener and subscription is registered. The amount passes
 * between the EditText and amountProcessor in both directions, and showingAmount keeps a setText
 * from being read back as typing. RxJava subscriptions go into one CompositeDisposable that is
 * cleared with the view, while LiveData observers follow viewLifecycleOwner. The promo-code block
 * is built by hand, and the pay click reads its applied code.
 */
package com.quavenor.deposit.dark.perform

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit.DepositParams
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.perform.promocode.PromocodeStateViewModel
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputDelegate
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import promocodedependencies.PromocodeDependenciesFactory
import unnamed.PromocodeAdapterDelegate
import unnamed.PromocodeComponent
import unnamed.PromocodeInputBinding
import unnamed.PromocodeListProvider
import io.reactivex.disposables.CompositeDisposable
import unnamed.BaseDepositFragment
import java.math.BigDecimal

/**
 * The deposit flow's amount step over [DepositPerformDarkViewModel]: the amount field with the
 * currency's preset chips, the amount's limit error and the Deposit button, which pays the flow's method and currency through
 * [DepositPayViewModel.pay] (the invoice, crypto or failure step follows). The flow's method and
 * currency are the selection's, else the cashbox's first ones. Its promo-code block
 * ([PromocodeInputDelegate]) applies a code at the server; the payment carries the applied code.
 */
class DepositPerformDarkFragment : BaseDepositFragment(R.layout.fragment_deposit_perform_dark) {

    /**
     * Holds the current view's Rx subscriptions; onDestroyView clears rather than disposes it, so
     * the same container can take the next view's subscriptions.
     */
    private val subscriptions = CompositeDisposable()

    /** True while the field shows an amount set elsewhere (a preset), so it is not typed back. */
    private var showingAmount = false

    override fun getContainerId(): Int = R.id.performContainer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selection = DepositSelectionViewModel.create(DepositNavigatorFragment.find(this))
        val pay = DepositPayViewModel.get(this)
        val amount = view.findViewById<EditText>(R.id.amount)!!
        val amountError = view.findViewById<TextView>(R.id.amountError)!!
        val presetsView = view.findViewById<LinearLayout>(R.id.presets)!!
        val payButton = view.findViewById<Button>(R.id.pay)!!

        // firstElement takes only one state, so later states never replace what the user picked;
        // firstOrNull passes null when the cashbox lists no currency or method.
        subscriptions.add(selection.depositStateProcessor.processor.firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                if (selection.currencyProcessor.value == null) {
                    selection.selectCurrency(state.cashbox.counting.currencies.firstOrNull())
                }
                // The method is looked up in the saved state, not in a processor; the pay click
                // reads the same key.
                if (selection.savedState.get<Any>(DepositSelectionViewModel.STATE_SELECTED_METHOD) == null) {
                    selection.selectMethod(state.paymentMethods()?.firstOrNull())
                }
            })
        val viewModel = DepositPerformDarkViewModel.get(this)
        val presets = viewModel.presets

        // Typed text goes to the view model as a FIAT amount; text that doesn't parse (e.g. "" or
        // "-") is ignored, so the last valid amount stays.
        amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Skips the text change that the setText in the amountProcessor subscription below
                // causes.
                if (showingAmount) return
                val typed = s?.toString()?.toDoubleOrNull() ?: return
                // An amount equal to the selected one is not applied again, e.g. typing "100.0"
                // while 100.0 is selected.
                if (typed != selection.amountProcessor.value) viewModel.applyAmount(AmountType.FIAT, typed)
            }
        })
        // The field is rewritten only when its number differs. With 100.0 selected and "100"
        // typed, the numbers match, so the user's text and cursor stay; the flag works because
        // TextWatcher callbacks run inside setText.
        subscriptions.add(selection.amountProcessor.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value ->
                if (amount.text.toString().toDoubleOrNull() != value) {
                    showingAmount = true
                    amount.setText(plain(value))
                    showingAmount = false
                }
            })
        // Rebuilds every preset button on each emission. A tap writes the amount straight to
        // amountProcessor, not through applyAmount, and the subscription above then shows it in
        // the field.
        subscriptions.add(presets.presets
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { items ->
                presetsView.removeAllViews()
                items.forEach { item ->
                    presetsView.addView(Button(requireContext()).apply {
                        text = plain(item.deposit.amount)
                        isSelected = item.isSelected
                        setOnClickListener { selection.amountProcessor.onNext(item.deposit.amount) }
                    })
                }
            })
        // The warning is hidden when the popup is empty; an icon of 0 removes the start drawable.
        val amlWarning = view.findViewById<TextView>(R.id.amlWarning)!!
        // "Verify your account to deposit more": the deposit's KYC flow (AML context)
        amlWarning.setOnClickListener { DepositNavigatorFragment.find(this).viewModel.openKyc(null, null, false) }
        subscriptions.add(viewModel.observeAmlWarning()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { popup ->
                amlWarning.text = popup.value?.text.orEmpty()
                amlWarning.setCompoundDrawablesRelativeWithIntrinsicBounds(popup.value?.icon ?: 0, 0, 0, 0)
                amlWarning.visibility = if (popup.value == null) View.GONE else View.VISIBLE
            })
        subscriptions.add(viewModel.observeFieldAvailability()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { available -> amount.isEnabled = available })
        // Built before the pay click listener, which reads the applied code from it. Currency
        // changes are passed on without observeOn, on the emitting thread.
        val promocode = showPromocode(view, viewModel.promocodeInputUseCase)
        subscriptions.add(selection.currencyProcessor.subscribe { viewModel.promocodeInputUseCase.onCurrencyChanged(it) })
        // The limit error and the pay events share amountError, so the later one shows; a pay
        // click clears it first.
        viewModel.amountLimitState.observe(viewLifecycleOwner) { amountError.text = it.message.orEmpty() }
        pay.stringEventsLive.observe(viewLifecycleOwner) { amountError.text = it }
        // The button stays disabled while a payment is processing, so a second tap can't pay
        // twice.
        subscriptions.add(pay.processingOnMain.subscribe { processing -> payButton.isEnabled = !processing })

        payButton.setOnClickListener {
            // Nothing is sent until both a currency and an amount are set. The method is passed
            // only when the saved one is a PayMethod, else null.
            val currency = selection.currencyProcessor.value ?: return@setOnClickListener
            val value = selection.amountProcessor.value ?: return@setOnClickListener
            val method = selection.savedState.get<Any>(DepositSelectionViewModel.STATE_SELECTED_METHOD) as? PayMethod
            amountError.text = ""
            // BigDecimal.valueOf keeps the Double's short decimal form, e.g. 0.1 rather than its
            // full binary expansion.
            pay.pay(DepositParams(method, currency, BigDecimal.valueOf(value), promocode.state.actions.applied.value), emptyMap(), null)
        }
    }

    /** The promo-code block under the amount: its list of codes, and the applied code or the last error under the input. */
    private fun showPromocode(view: View, useCase: a40.PromocodeInputUseCase): PromocodeInputDelegate {
        val deps = PromocodeDependenciesFactory.create(ApplicationProvider.get(requireContext()))
        val list = PromocodeListProvider(deps.promocodeRepository(), deps.timeLeftUseCase())
        // The state view model is scoped to this fragment, so it outlives a recreated view; the
        // router shares this fragment's subscriptions, so they are cleared with the view.
        val component = PromocodeComponent(
            ViewModelProvider(this)[PromocodeStateViewModel::class.java],
            useCase,
            PromocodeComponent.Router(subscriptions),
            PromocodeComponent.ActionHolder(list)
        )
        val binding = PromocodeInputBinding.inflate(layoutInflater, view.findViewById(R.id.promocodeBlock), true)
        val delegate = PromocodeInputDelegate(component, binding)
        list.items.observe(viewLifecycleOwner) { items -> delegate.adapter.submitList(items.map { PromocodeAdapterDelegate.Item(it) }) }
        subscriptions.add(list.reload())
        // Writes the kept text back only when it differs, so the cursor isn't reset on every
        // change.
        useCase.typed.observe(viewLifecycleOwner) { if (binding.input.text.toString() != it) binding.input.setText(it) }
        useCase.applied.observe(viewLifecycleOwner) { code ->
            binding.status.text = code?.let { getString(R.string.promocode_applied_n1, it) }.orEmpty()
        }
        // A null error leaves the status as it is, so the applied-code text stays.
        useCase.error.observe(viewLifecycleOwner) { error -> if (error != null) binding.status.text = error }
        return delegate
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    /**
     * Trailing zeros are dropped but no exponent is used: 100.0 strips to 1E+2, which prints as
     * "100", and 12.50 prints as "12.5".
     */
    private fun plain(value: Double): String = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()

    companion object {
        const val TAG = "DepositPerformDarkFragment"

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(DepositPerformDarkFragment::class.java, null, TAG)
    }
}
