/*
 * Draws the transfer money popup for one currency: a white title and an OK button that pops the
 * host fragment's parent back stack.
 */
package com.quavenor.multi_balance.transfer_money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.core.microservices.billing.response.deposit.CurrencyData
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.multi_balance.common.di.MultiBalanceComponent

/** The transfer money popup for [currency] (titled like its currency selector item); OK closes the host screen. */
@Composable
fun MultiBalanceComponent.MultiBalanceTransferMoneyScreen(currency: CurrencyData) {
    val fragment = ComposeFragment.LocalFragment.current
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Symbol and name are joined with no space, e.g. symbol "$" and name "USD" give "$USD".
        Text(text = "${currency.symbol}${currency.name}", color = Color.White, fontSize = 18.sp)
        // The fragment is read from the composition local once; the click pops the top entry of
        // its parent manager's back stack.
        Button(onClick = { fragment.parentFragmentManager.popBackStack() }) {
            Text(text = stringResource(R.string.ok))
        }
    }
}
