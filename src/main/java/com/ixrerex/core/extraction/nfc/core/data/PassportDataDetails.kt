/*
 * Holds the MRZ info, personal details and document details read from a chip, each replaced
 * through its add method, and flattens the two detail sets into the keys of their filled entries.
 */
package com.ixrerex.core.extraction.nfc.core.data

import android.util.SparseArray
import java.io.Serializable
import org.jmrtd.lds.icao.MRZInfo

/**
 * Additional details about the chip.
 */
@Suppress("unused")
class PassportDataDetails : Serializable {

  @get:JvmName("getMRZInfo")
  var mrzInfo: MRZInfo? = null
    private set
  var personalDetails: MrtdPersonalDetails? = null
    private set
  var documentDetails: MrtdDocumentDetails? = null
    private set

  fun addDocumentDetails(addDetails: MrtdDocumentDetails?) {
    documentDetails = addDetails
  }

  fun addMrzInfo(info: MRZInfo?) {
    mrzInfo = info
  }

  fun addPersonalDetails(persDetails: MrtdPersonalDetails?) {
    personalDetails = persDetails
  }

  /**
   * Personal keys come before document keys and are not deduplicated; with both details null the
   * result is an empty array, and with one null only the other's keys appear.
   */
  fun encodeAsIntegers(): IntArray = when {
    personalDetails == null && documentDetails == null -> IntArray(0)
    else -> mutableListOf<Int>().apply {
      personalDetails?.also { addKeys(it.encode(), this) }
      documentDetails?.also { addKeys(it.encode(), this) }
    }.toIntArray()
  }

  // Collects the keys of all entries that hold a value
  private fun addKeys(array: SparseArray<*>, list: MutableList<Int>) {
    for (index in 0 until array.size()) {
      if (array.valueAt(index) != null) {
        list.add(array.keyAt(index))
      }
    }
  }

  /**
   * trimIndent runs on the whole built text, so the leading newline and tabs are removed from the
   * result.
   */
  override fun toString(): String {
    return StringBuilder()
      .append("\n\t\tAdditional document details:\n\t\t")
      .append(personalDetails?.toString() ?: "")
      .append(documentDetails?.toString() ?: "")
      .append("\n\t\t")
      .toString()
      .trimIndent()
  }
}
