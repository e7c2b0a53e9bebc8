/*
 * Builds the row list of a promo centre tab from its promo codes and an optional banner. Each
 * code's row also carries a text for the time it has left.
 */
package com.quavenor.portfolio

import com.quavenor.promo_centre.ui.list.model.PromoCentreWeeklyRiskFreeParams
import com.quavenor.promocode.data.requests.models.Promocode
import io.reactivex.functions.Function
import java.util.Optional
import promocentreitems.BenefitItem
import promocentreitems.PromoCentreListItem
import promocentreitems.PromoItem
import usecase.TimeLeftUseCase

/** A promo centre tab's codes and its banner as list rows: the benefit row first, then one row per code. */
internal class PromoCentreListMapper(private val timeLeftUseCase: TimeLeftUseCase) :
    Function<Pair<List<Promocode>, Optional<PromoCentreWeeklyRiskFreeParams>>, List<PromoCentreListItem>> {

    override fun apply(input: Pair<List<Promocode>, Optional<PromoCentreWeeklyRiskFreeParams>>): List<PromoCentreListItem> {
        val (codes, banner) = input
        // A code for which timeLeftUseCase gives null gets an empty string. Otherwise the text is
        // the amount and the lowercased measure name, so amount 3 with a measure named HOURS gives
        // "3 hours".
        val time = { code: Promocode ->
            timeLeftUseCase.getTimeLeft(code)?.let { "${it.amount} ${it.measure.name.lowercase()}" }.orEmpty()
        }
        // The benefit row is always first, even with no codes. An absent banner reaches
        // BenefitItem as null.
        return listOf<PromoCentreListItem>(BenefitItem(banner.orElse(null))) + codes.map { PromoItem(it, time(it)) }
    }
}
