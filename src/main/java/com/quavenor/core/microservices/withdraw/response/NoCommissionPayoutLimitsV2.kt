package com.quavenor.core.microservices.withdraw.response

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Лимиты на вывод средств без комиссии.
 *
 * @property availableCount Доступное кол-во.
 * @property refreshedAt Время обновления данных.
 */
class NoCommissionPayoutLimitsV2(
    @SerializedName("available_count") val availableCount: Int = -2,
    @SerializedName("refreshed_at") val refreshedAt: Date? = null,
) {

    /**
     * Empty, so companion extensions can still be declared for this class.
     */
    companion object
}
