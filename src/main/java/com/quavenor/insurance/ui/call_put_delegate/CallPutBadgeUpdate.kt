package com.quavenor.insurance.ui.call_put_delegate

import android.view.View

import com.quavenor.R
import com.quavenor.core.LazyString

import unnamed.VisibilityText
import unnamed.roundToString

// Shows the insured amount on the call/put badge, or hides the badge when there is no amount
internal fun InsuranceCallPutViewModel.updateCallPutBadge(amount: Double?) {
    // A null amount hides the badge and also clears its text, so no old amount stays attached to
    // the hidden view.
    callPutBadge.value =
        if (amount != null) {
            VisibilityText(
                View.VISIBLE,
                LazyString.from(
                    R.string.insured_n1,
                    arrayOf(
                        amount.roundToString(0, "\$%s", true, false, false, null)
                    )
                )
            )
        } else {
            VisibilityText(
                View.GONE,
                LazyString.Empty
            )
        }
}
