/*
 * Holds the optional chip data groups as plain values and gives two views of them: encode puts
 * each field into a SparseArray under its tag, and toString prints a short indented summary of a
 * few fields. The two classes follow the same pattern and share no state.
 */
package com.ixrerex.core.extraction.nfc.core.data

import android.util.SparseArray
import java.io.Serializable
import java.util.Date

/**
 * Additional personal details from the chip (ICAO data group 11). [encode] keys each value by its data
 * group tag.
 */
class MrtdPersonalDetails(
    val fullName: String? = null,
    val otherNames: List<String>? = null,
    val personalNumber: String? = null,
    val fullDateOfBirth: Date? = null,
    val placeOfBirth: List<String>? = null,
    val permanentAddress: List<String>? = null,
    val telephone: String? = null,
    val profession: String? = null,
    val title: String? = null,
    val personalSummary: String? = null,
    val otherValidTDNumbers: List<String>? = null,
    val custodyInformation: String? = null
) : Serializable {

    /**
     * Every field is put, nulls included, so the array always holds all twelve keys; a reader must
     * treat a present key with a null value as missing data.
     */
    fun encode(): SparseArray<Any?> = SparseArray<Any?>().apply {
        put(0x5F0E, fullName)
        put(0x5F0F, otherNames)
        put(0x5F10, personalNumber)
        put(0x5F2B, fullDateOfBirth)
        put(0x5F11, placeOfBirth)
        put(0x5F42, permanentAddress)
        put(0x5F12, telephone)
        put(0x5F13, profession)
        put(0x5F14, title)
        put(0x5F15, personalSummary)
        put(0x5F17, otherValidTDNumbers)
        put(0x5F18, custodyInformation)
    }

    /**
     * Prints only the full name, place of birth and personal number, each on a line starting with
     * a newline and three tabs; missing fields print nothing, so an empty object gives an empty
     * string.
     */
    override fun toString(): String = buildString {
        fullName?.let { append("\n\t\t\tFull name: ").append(it) }
        placeOfBirth?.let { append("\n\t\t\tPlace of birth: ").append(it.joinToString(" ")) }
        personalNumber?.let { append("\n\t\t\tPersonal number: ").append(it) }
    }
}

/**
 * Additional document details from the chip (ICAO data group 12), keyed by tag in [encode].
 */
class MrtdDocumentDetails(
    val issuingAuthority: String? = null,
    val dateOfIssue: Date? = null,
    val namesOfOtherPersons: List<String>? = null,
    val endorsementsAndObservations: String? = null,
    val taxOrExitRequirements: String? = null,
    val dateAndTimeOfPersonalization: Date? = null,
    val personalizationSystemSerialNumber: String? = null
) : Serializable {

    /**
     * As in the personal details, all seven tags are always present, possibly with null values.
     */
    fun encode(): SparseArray<Any?> = SparseArray<Any?>().apply {
        put(0x5F19, issuingAuthority)
        put(0x5F26, dateOfIssue)
        put(0x5F1A, namesOfOtherPersons)
        put(0x5F1B, endorsementsAndObservations)
        put(0x5F1C, taxOrExitRequirements)
        put(0x5F55, dateAndTimeOfPersonalization)
        put(0x5F56, personalizationSystemSerialNumber)
    }

    /**
     * Prints only the issuing authority and issue date, the date through Date.toString.
     */
    override fun toString(): String = buildString {
        issuingAuthority?.let { append("\n\t\t\tIssuing authority: ").append(it) }
        dateOfIssue?.let { append("\n\t\t\tDate of issue: ").append(it) }
    }
}
