package com.quavenor.core.microservices.kyc.response.restriction

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlinx.parcelize.Parcelize
import markers.PropertyMarker
import kotlin.jvm.JvmInline

/**
 * Идентификаторы верификационных ограничений, полученных с сервера.
 */
@JsonAdapter(RestrictionId.Adapter::class)
@Parcelize
@JvmInline
@Keep
value class RestrictionId(val serverValue: String) : Parcelable {
    internal class Adapter : TypeAdapter<RestrictionId?>() {
        override fun read(reader: JsonReader): RestrictionId? =
            fromServerValue(reader.nextString())

        override fun write(out: JsonWriter, value: RestrictionId?) {
            out.value(value?.serverValue)
        }
    }

    /**
     * Ids not listed here are still valid values. These constants are only the ones referenced by
     * name.
     */
    companion object {
        // ограничение все действия с реальным счетом
        val BLOCK_REAL_TRADE_V2 = RestrictionId("BLOCK_REAL_TRADE_V2")

        // ограничение все действия с ввод/вывод средств
        val BLOCK_DEPOSIT = RestrictionId("BLOCK_DEPOSIT")

        val AML_LIMIT_DEPOSUM_AMOUNT = RestrictionId("AML_LIMIT_DEPOSUM_AMOUNT")

        @PropertyMarker
        val BLOCK_WITHDRAW = RestrictionId("BLOCK_WITHDRAW")

        // ограничение вывода средств для депов с бонуской
        val BLOCK_PAYOUT_DEPOSIT_BONUSES = RestrictionId("BLOCK_PAYOUT_DEPOSIT_BONUSES")

        // ограничение вернуть внесенные средства
        val BLOCK_REFUND = RestrictionId("BLOCK_REFUND")

        // верификация внутреннего перевода
        val NEED_CONFIRM_INTERNAL_TRANSFER =
            RestrictionId("NEED_CONFIRM_INTERNAL_TRANSFER")

        // проверка карт
        val NEED_VERIFY_CARDS = RestrictionId("NEED_VERIFY_CARDS")

        // проверка при возврате средств на карту (refund of deposit)
        val NEED_REFUND_CARDS = RestrictionId("NEED_REFUND_CARDS")

        /**
         * Holds only BLOCK_DEPOSIT. Membership compares serverValue exactly, so an id that differs
         * only in case is not in the set.
         */
        val DEPOSIT_ALL_METHODS_RESTRICTIONS = setOf(BLOCK_DEPOSIT)

        /**
         * Wraps any non-null string, known or not, so new server ids pass through unchanged. Only
         * null gives null.
         */
        @JvmStatic
        fun fromServerValue(value: String?): RestrictionId? =
            if (value != null) RestrictionId(value) else null
    }
}
