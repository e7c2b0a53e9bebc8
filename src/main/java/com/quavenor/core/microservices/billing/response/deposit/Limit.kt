package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import json.JsonName
import kotlinx.parcelize.Parcelize

/**
 * Данные о лимитах выбранного способа оплаты.
 *
 * @property min Минимально доступная сумма для депозита.
 * @property max Максимальная доступная сумма для депозита.
 * @property minorUnits Количество десятичных знаков после запятой.
 */
@Parcelize
data class Limit(
    @JsonName("min")
    val min: Double,
    @JsonName("max")
    val max: Double,
    @JsonName("minor_units")
    val minorUnits: Int
) : Parcelable
