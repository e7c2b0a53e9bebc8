/*
 * Turns the promo-codes feature flag into a stream of helper texts that prompt the user to deposit
 * enough to earn a bonus. When the feature is enabled, each selected currency leads to that
 * currency's sorted bonus presets. When presets exist, each deposit amount is compared with the
 * first preset's minimum deposit. The selection view model, presets repository, bonus data source
 * and string resources are all reached through the given AmountLimitHelperTextUseCaseImpl.
 */
package com.quavenor.deposit.dark.perform

import com.quavenor.R
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.Optional
import com.quavenor.core.util.formatBigDecimalAmount
import com.quavenor.deposit_bonus.data.models.DepositBonusPreset
import com.quavenor.deposit_bonus.domain.observeDepositAmount
import io.reactivex.Flowable
import java.math.BigDecimal

private class PromoCodesHelperTextMapper(
    private val useCase: AmountLimitHelperTextUseCaseImpl,
) : (Boolean) -> Flowable<HelperText> {

    override fun invoke(isPromoCodesFeatureEnabled: Boolean): Flowable<HelperText> {
        return if (isPromoCodesFeatureEnabled) {
            useCase.selectionViewModel.selectedCurrency
                .J(RxSchedulers.background)
                .X { currency: CurrencyBilling ->
                    useCase.presetsRepository.observeSortedPresets(currency.name).X { presets: List<DepositBonusPreset> ->
                        if (presets.isNotEmpty()) {
                            observeDepositAmount(useCase.bonusDataSource.amountState())
                                .J(RxSchedulers.background)
                                .E { amountOpt: Optional<BigDecimal> ->
                                    val amount = amountOpt.value ?: BigDecimal.ZERO
                                    // A missing amount counts as zero, and only the first preset
                                    // of the sorted list is compared.
                                    val nearestPreset = presets.first().minDeposit
                                    val text = when {
                                        // The comparison is strict. An amount of 40 against a
                                        // minimum of 100 gives the message with 100 formatted,
                                        // while an amount of 100 or more gives null text.
                                        amount < nearestPreset.value -> {
                                            val presetText =
                                                formatBigDecimalAmount(nearestPreset.value, currency, true)
                                            useCase.resources.strings.getFormattedString(
                                                R.string.deposit_more_to_get_bonus_n1,
                                                presetText
                                            )
                                        }
                                        else -> null
                                    }
                                    HelperText(text)
                                }
                        } else {
                            // When the currency has no presets, HelperText.NONE is used and the
                            // deposit amount is never read.
                            Flowable.D(HelperText.NONE)
                        }
                    }
                }
        } else {
            // When the feature is disabled, the result is built from HelperText.NONE alone, with
            // no currency, preset or amount lookup.
            Flowable.D(HelperText.NONE)
        }
    }
}
