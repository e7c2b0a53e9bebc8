package com.quavenor.insurance.ui.call_put_delegate

import android.view.View

import com.quavenor.R
import com.quavenor.core.LazyString

import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.insurance.ui.call_put_delegate.CallPutBadgeState

// Shows the insured amount on the call/put badge, or hides the badge when there is no amount
internal fun InsuranceCallPutViewModel.updateCallPutBadge(amount: Double?) {
    // A null amount hides the badge and also clears its text, so no old amount stays attached to
    // the hidden view.
    badgeState.value =
        if (amount != null) {
            CallPutBadgeState(
                View.VISIBLE,
                LazyString.from(
                    R.string.insured_n1,
                    *arrayOf(
                        CurrencyFormatter.formatMoney(amount, 0, null, true, false, "\$%s")
                    )
                )
            )
        } else {
            CallPutBadgeState(
                View.GONE,
                LazyString.Empty
            )
        }
}
