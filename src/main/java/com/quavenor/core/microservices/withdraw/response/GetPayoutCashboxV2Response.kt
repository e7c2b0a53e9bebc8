package com.quavenor.core.microservices.withdraw.response

import com.google.gson.annotations.SerializedName

/**
 * Точка размещения требований на вывод средств.
 *
 * @property methods Спосбы вывода.
 * @property oneClicks Сбособы вывода в один клик.
 * @property balance Баланс.
 * @property payoutsInProgress Список выводов средств в прогрессе.
 * @property userSettings Настройки.
 */
class GetPayoutCashboxV2Response(
    @SerializedName("methods") val methods: List<PayoutCashboxMethodV2> = emptyList(),
    @SerializedName("one_clicks") val oneClicks: List<PayoutCashboxOneClickV2> = emptyList(),
    @SerializedName("balance") val balance: PayoutCashboxBalanceV2 = PayoutCashboxBalanceV2.NULL,
    @SerializedName("payouts_in_progress") val payoutsInProgress: List<PayoutInProgressV2>? = null,
    @SerializedName("user_settings") val userSettings: UserSettingsV2
)
