/*
 * Draws the deposit methods step by hand into a LinearLayout from two sources. The first is the
 * shared selection's deposit state stream, which yields method rows. The second is the payout
 * cashbox request, which yields cancellable withdrawal rows. Each source stores its rows in a
 * field and calls publish, which rebuilds the titled list into the view model's methodItems. The
 * methodItems observer then redraws every row. Cancelling a payout marks its row, then reloads
 * withdrawals on success or unmarks the row on failure.
 */
package com.quavenor.deposit.dark.methods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethodTag
import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.methods.BaseMethodAdapterItem
import com.quavenor.deposit.methods.CancellableWithdrawalItem
import com.quavenor.deposit.methods.MethodAdapterItem
import com.quavenor.deposit.methods.MethodTitleAdapterItem
import com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.BaseDepositFragment
import java.math.BigDecimal

/**
 * The deposit flow's first step over [MethodsDarkViewModel]: the user's payouts in progress, each
 * with Cancel, then one row per cashier method (hold payments first, under its tag's title) with
 * its limits in the flow's currency; a disabled method shows its reason and can't be picked. Picking a row hands it to [MethodsDarkViewModel.onMethodSelected], which opens
 * the currency or the amount step.
 */
class MethodsDarkFragment : BaseDepositFragment(R.layout.fragment_methods_dark) {

    /**
     * Holds the state, payout and cancel subscriptions so that onDestroyView can drop them
     * together; clear leaves the container usable if the view is created again.
     */
    private val subscriptions = CompositeDisposable()
    private val payoutRequests = WithdrawPayoutCashboxRequestsImpl(WithdrawRequestsImpl)
    /**
     * The latest rows from each source; publish combines whichever are current, so either source
     * may arrive first.
     */
    private var methodRows: List<MethodAdapterItem> = emptyList()
    private var withdrawalRows: List<CancellableWithdrawalItem> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = MethodsDarkViewModel.get(this)
        val selection = viewModel.depositSelectionViewModel
        val list = view.findViewById<LinearLayout>(R.id.methods)!!

        subscriptions.add(selection.depositStateProcessor.processor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                val counting = state.cashbox.counting
                viewModel.cashboxCounting = counting
                viewModel.oneClickItems = counting.oneClicks
                // The picked method comes from the saved state handle, which selectMethod writes
                // on every pick.
                viewModel.selectedItem = selection.savedState.get<CashboxItem>(DepositSelectionViewModel.STATE_SELECTED_METHOD)
                // Falls back to the cashier's first currency while none is picked; with no
                // currencies at all, the method list is empty.
                val currency = selection.currencyProcessor.value ?: counting.currencies.firstOrNull()
                // Hold payments are sorted first, so their tag's title leads once publish groups
                // the rows.
                methodRows = if (currency == null) emptyList() else counting.payMethods
                    .sortedWith(MethodsDarkViewModel.holdPaymentComparator)
                    .map { viewModel.createMethodItem(it, currency, null) }
                publish(viewModel)
            })
        loadWithdrawals(viewModel)

        viewModel.methodItems.observe(viewLifecycleOwner) { items ->
            list.removeAllViews()
            val inflater = LayoutInflater.from(requireContext())
            items.forEach { item ->
                when (item) {
                    is MethodTitleAdapterItem -> list.addView(TextView(requireContext()).apply {
                        setText(item.titleResId)
                        setPadding(24, 24, 24, 8)
                    })
                    is MethodAdapterItem -> {
                        val row = inflater.inflate(R.layout.item_deposit_method, list, false)
                        row.findViewById<TextView>(R.id.methodName)!!.text = item.cashboxItem.name
                        row.findViewById<TextView>(R.id.methodDescription)!!.text =
                            if (item.isLocked) item.lockedReason else item.description
                        row.isSelected = item.isSelected
                        row.isEnabled = !item.isLocked
                        if (!item.isLocked) row.setOnClickListener { viewModel.onMethodSelected(item.cashboxItem) }
                        list.addView(row)
                    }
                    is CancellableWithdrawalItem -> {
                        val row = inflater.inflate(R.layout.item_deposit_cancellable_withdrawal, list, false)
                        row.findViewById<TextView>(R.id.methodName)!!.text = item.methodName
                        row.findViewById<TextView>(R.id.methodDescription)!!.text = item.amount
                        row.findViewById<Button>(R.id.cancelWithdrawal)!!.apply {
                            // The Cancel button is disabled while the row is in its cancelling
                            // state.
                            isEnabled = !item.isCancellingProgress
                            setOnClickListener { cancelWithdrawal(viewModel, item.payoutId) }
                        }
                        list.addView(row)
                    }
                }
            }
            // Counts only method rows; titles and withdrawal rows are left out.
            viewModel.countLiveData.value = items.count { it is MethodAdapterItem }
        }
    }

    /** The user's payouts still in progress, which may be cancelled from here (the withdrawal cashier's list). */
    private fun loadWithdrawals(viewModel: MethodsDarkViewModel) {
        subscriptions.add(payoutRequests.getPayoutCashbox()
            .map { cashbox ->
                cashbox.payoutsInProgress.orEmpty().map {
                    CancellableWithdrawalItem(
                        BigDecimal.valueOf(it.amount).stripTrailingZeros().toPlainString() + " " + it.currency,
                        it.methodName, "", false, null, it.id
                    )
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ withdrawalRows = it; publish(viewModel) }, { withdrawalRows = emptyList(); publish(viewModel) }))
    }

    /** Cancels payout [payoutId]: its row shows the cancelling state until the cashier answers, then the list reloads. */
    private fun cancelWithdrawal(viewModel: MethodsDarkViewModel, payoutId: Long) {
        // Marks the payout's row in methodItems before the request, and the observer redraws it;
        // the same call with false undoes this if the cancel fails.
        CancellableWithdrawalsUseCase.setCancellableForId(true, payoutId, viewModel.methodItems.value) { viewModel.methodItems.value = it }
        subscriptions.add(payoutRequests.cancelPayout(payoutId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadWithdrawals(viewModel) }, {
                CancellableWithdrawalsUseCase.setCancellableForId(false, payoutId, viewModel.methodItems.value) { viewModel.methodItems.value = it }
            }))
    }

    /** The list: payouts in progress under their title, then the methods under their tags' titles. */
    private fun publish(viewModel: MethodsDarkViewModel) {
        val items = ArrayList<BaseMethodAdapterItem>()
        // The withdrawals title is added only when payouts are in progress.
        if (withdrawalRows.isNotEmpty()) {
            items += title(PaymentMethodTag.WITHDRAWALS)
            items += withdrawalRows
        }
        // groupBy keeps the order in which tags first appear and gathers each tag's rows together.
        // For example, rows tagged A, B, A become title A, rows one and three, then title B, row
        // two.
        methodRows.groupBy { it.tag }.forEach { (tag, rows) ->
            items += title(tag)
            items += rows
        }
        viewModel.cancellableWithdrawals.items = withdrawalRows
        viewModel.methodItems.value = items
    }

    private fun title(tag: PaymentMethodTag) = MethodTitleAdapterItem(tag.titleResId, false, null, 0, null, tag)

    override fun onDestroyView() {
        // Stops the streams from touching the destroyed view's list.
        subscriptions.clear()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "MethodsDarkFragment"

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(MethodsDarkFragment::class.java, null, TAG)
    }
}
