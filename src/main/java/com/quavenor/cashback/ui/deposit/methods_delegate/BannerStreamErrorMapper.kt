/*
 * Maps any stream error to an empty banner with no title or subtitle and actions disabled; the
 * throwable itself is ignored.
 */
package com.quavenor.cashback.ui.deposit.methods_delegate

import banner.CashbackBannerModel
import com.quavenor.core.ButtonText

class BannerStreamErrorMapper(private val viewModel: CashbackDepositMethodsViewModel) : (Throwable) -> Any {
    override fun invoke(it: Throwable): Any {
        return CashbackBannerModel(title = ButtonText.Empty, subtitle = ButtonText.Empty, actionsEnabled = false)
    }
}
