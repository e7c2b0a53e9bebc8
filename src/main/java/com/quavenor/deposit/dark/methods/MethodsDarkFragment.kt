package com.quavenor.deposit.dark.methods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.methods.MethodAdapterItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.BaseDepositFragment

/**
 * The deposit flow's first step over [MethodsDarkViewModel]: one row per cashier method (hold
 * payments first) with its limits in the flow's currency; a disabled method shows its reason and
 * can't be picked. Picking a row hands it to [MethodsDarkViewModel.onMethodSelected], which opens
 * the currency or the amount step.
 */
class MethodsDarkFragment : BaseDepositFragment(R.layout.fragment_methods_dark) {

    private val subscriptions = CompositeDisposable()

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
                viewModel.selectedItem = selection.savedState.get<CashboxItem>(DepositSelectionViewModel.STATE_SELECTED_METHOD)
                val currency = selection.currencyProcessor.value ?: counting.currencies.firstOrNull()
                viewModel.methodItems.value = if (currency == null) emptyList() else counting.payMethods
                    .sortedWith(MethodsDarkViewModel.holdPaymentComparator)
                    .map { viewModel.createMethodItem(it, currency, null) }
            })

        viewModel.methodItems.observe(viewLifecycleOwner) { items ->
            list.removeAllViews()
            items.filterIsInstance<MethodAdapterItem>().forEach { item ->
                val row = LayoutInflater.from(requireContext()).inflate(R.layout.item_deposit_method, list, false)
                row.findViewById<TextView>(R.id.methodName)!!.text = item.cashboxItem.name
                row.findViewById<TextView>(R.id.methodDescription)!!.text =
                    if (item.isLocked) item.lockedReason else item.description
                row.isSelected = item.isSelected
                row.isEnabled = !item.isLocked
                if (!item.isLocked) row.setOnClickListener { viewModel.onMethodSelected(item.cashboxItem) }
                list.addView(row)
            }
            viewModel.countLiveData.value = items.size
        }
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "MethodsDarkFragment"

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(MethodsDarkFragment::class.java, null, TAG)
    }
}
