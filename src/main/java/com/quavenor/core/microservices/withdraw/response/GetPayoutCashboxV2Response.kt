package com.quavenor.core.microservices.withdraw.response

import h6.b_2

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
    @b_2("methods") val methods: List<PayoutCashboxMethodV2> = emptyList(),
    @b_2("one_clicks") val oneClicks: List<PayoutCashboxOneClickV2> = emptyList(),
    @b_2("balance") val balance: PayoutCashboxBalanceV2 = PayoutCashboxBalanceV2.NULL,
    @b_2("payouts_in_progress") val payoutsInProgress: List<PayoutInProgressV2>? = null,
    @b_2("user_settings") val userSettings: UserSettingsV2
)
