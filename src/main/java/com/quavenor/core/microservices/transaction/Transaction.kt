/*
 * Reads transaction history records with Gson. The Type and Status enums have their own
 * TypeAdapters that map between the service's string names and enum constants in both directions.
 * A null or unrecognised name reads as OTHER or UNKNOWN, so a type or status added on the server
 * does not make parsing fail. Writing emits serverValue, not the Kotlin constant name.
 */
package com.quavenor.core.microservices.transaction

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * One record of the user's transaction history (get-transactions): its type and status, the amount
 * and currency, the balance it touched and when it was created (ms).
 */
data class Transaction(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("type") val type: Type = Type.OTHER,
    @SerializedName("status") val status: Status = Status.UNKNOWN,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("currency") val currency: String = "",
    @SerializedName("user_balance_id") val balanceId: Long = 0L,
    @SerializedName("created_at") val createdAt: Long = 0L
) {
    /** Kind of a transaction; [serverValue] is the type name the service uses. */
    @JsonAdapter(Type.Adapter::class)
    enum class Type(val serverValue: String) {
        DEPOSIT("deposit"),
        WITHDRAWAL("withdrawal"),
        TOURNAMENT_REBUY("tournament-rebuy"),
        TOURNAMENT_REWARD("tournament-reward"),
        NO_KYC_COMMISSION("no-kyc-commission"),
        INVEST_DIVIDENDS("invest-dividends"),
        CASHBACK("cashback"),
        BONUS("bonus"),
        BONUS_CANCEL("bonus-cancel"),
        BONUS_TRANSFER("bonus-transfer"),
        STAKING_DEPOSIT("staking-deposit"),
        STAKING_WITHDRAWAL("staking-withdrawal"),
        STAKING_PROFIT("staking-profit"),
        INSURANCE("insurance"),
        /**
         * This is the result for a null or unmatched type string. Its serverValue starts with an
         * underscore, unlike the other type names.
         */
        OTHER("_other");

        class Adapter : TypeAdapter<Type>() {
            override fun write(out: JsonWriter, value: Type?) {
                if (value == null) out.nullValue() else out.value(value.serverValue)
            }

            /**
             * A JSON null has to be consumed with nextNull before returning. Otherwise the reader
             * stays on that token and the next field read fails.
             */
            override fun read(reader: JsonReader): Type = if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                OTHER
            } else {
                // This searches all constants by serverValue. For example, "bonus-cancel" gives
                // BONUS_CANCEL, while an unmatched string, including a Kotlin name such as
                // "BONUS_CANCEL", gives OTHER.
                reader.nextString().let { v -> values().find { it.serverValue == v } ?: OTHER }
            }
        }
    }

    /** State of a transaction; [serverValue] is the status name the service uses. */
    @JsonAdapter(Status.Adapter::class)
    enum class Status(val serverValue: String) {
        NEW("new"),
        IN_PROGRESS("in_progress"),
        SUCCESS("success"),
        FAILED("failed"),
        CANCELED("canceled"),
        UNKNOWN("_unknown");

        class Adapter : TypeAdapter<Status>() {
            override fun write(out: JsonWriter, value: Status?) {
                if (value == null) out.nullValue() else out.value(value.serverValue)
            }

            override fun read(reader: JsonReader): Status = if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                UNKNOWN
            } else {
                // This is the same lookup as for Type. For example, "in_progress" gives
                // IN_PROGRESS, and anything unmatched gives UNKNOWN.
                reader.nextString().let { v -> values().find { it.serverValue == v } ?: UNKNOWN }
            }
        }
    }
}
