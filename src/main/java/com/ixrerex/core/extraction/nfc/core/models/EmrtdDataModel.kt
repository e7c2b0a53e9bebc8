/*
 * Presents a chip read as an MrtdDataModel. The MRZ string is split into lines at construction,
 * and each check result is the verdict ordinal of the first ReadResult with the matching state.
 * The overall status folds all results in list order. Detail getters read through
 * PassportDataDetails and its MRZ info, returning null when those are missing.
 */
package com.ixrerex.core.extraction.nfc.core.models

import com.ixrerex.commons.PersistWith
import com.ixrerex.core.IxrerexMrzData
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.extraction.nfc.core.data.PassportDataDetails
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.data.ReadState
import com.ixrerex.core.extraction.nfc.core.data.Verdict
import com.ixrerex.core.models.MrtdDataModel
import java.util.Date
import java.util.SortedMap
import java.util.TreeMap
import org.jmrtd.lds.icao.MRZInfo

@PersistWith("MrtdDataModel")
internal class EmrtdDataModel(val readResults: List<ReadResult>, val data: PassportDataDetails?, override val mrzString: String?) : MrtdDataModel {
  override val mrzData: IxrerexMrzData = IxrerexMrzData()

  init {
    // Both values must be present, and all validity flags are then set true without checking the
    // lines. An ID1 string needs at least 90 characters or substring throws; other types split at
    // half, so 88 characters give two lines of 44.
    if (mrzString != null && data != null) {
      if (data.mrzInfo?.documentType == MRZInfo.DOC_TYPE_ID1) {
        mrzData.mrzLine1 = mrzString.substring(0, 30)
        mrzData.mrzLine2 = mrzString.substring(30, 60)
        mrzData.mrzLine3 = mrzString.substring(60, 90)
      } else {
        mrzData.mrzLine1 = mrzString.substring(0, mrzString.length / 2)
        mrzData.mrzLine2 = mrzString.substring(mrzString.length / 2)
        mrzData.mrzLine3 = null
      }
      mrzData.dobValid = true
      mrzData.idNumberValid = true
      mrzData.expiryDateValid = true
      mrzData.personalNumberValid = true
      mrzData.compositeValid = true
    }
  }

  private fun findResult(state: ReadState): ReadResult? = readResults.firstOrNull { it.state == state }

  /**
   * Gives 2 when no result has this state.
   */
  private fun checkResult(state: ReadState): Int = findResult(state)?.run {
    verdict.ordinal
  } ?: 2

  override fun getBacCheckResult() = checkResult(ReadState.BAC_CHECK)

  override fun getDscCheckResult() = checkResult(ReadState.PASSIVE_AUTH_DSC_CHECK)

  override fun getRootCertCheck() = checkResult(ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK)

  override fun getActiveAuthResult() = checkResult(ReadState.ACTIVE_AUTH_CHECK)

  override fun getEncodedDataItems() = data?.encodeAsIntegers()

  override fun getHtCheckResults(): Map<String, Int>? = findResult(ReadState.PASSIVE_AUTH_HASH_CHECK)?.run {
    TreeMap<String, Int>().apply {
      // The hash check result must carry a SortedMap payload or this throws; keys become strings,
      // so the TreeMap orders them as text, putting "10" before "2".
      getData<SortedMap<Int, Verdict>>()!!.forEach { (key, value) ->
        put(key.toString(), value.ordinal)
      }
    }
  }

  /**
   * Starting from NOT_AVAILABLE, a BAC error sets DENIED even after VERIFIED. Other checks keep
   * DENIED and skip NOT_AVAILABLE verdicts, turning FAILED or ERROR into DENIED and anything else
   * into VERIFIED. For DSC successful, hash failed, active auth successful, the status goes
   * VERIFIED, DENIED, DENIED.
   */
  override fun getVerificationStatus(): EMRTDStatus = readResults.fold(EMRTDStatus.NOT_AVAILABLE) { status: EMRTDStatus, result ->
    when (result.state) {
      ReadState.BAC_CHECK -> if (result.isError) EMRTDStatus.DENIED else status
      ReadState.PASSIVE_AUTH_DSC_CHECK,
      ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK,
      ReadState.PASSIVE_AUTH_HASH_CHECK,
      ReadState.ACTIVE_AUTH_CHECK -> if (status == EMRTDStatus.DENIED || result.verdict == Verdict.NOT_AVAILABLE) status else if (result.isFail || result.isError) EMRTDStatus.DENIED else EMRTDStatus.VERIFIED
      else -> status
    }
  }

  val mrzInfo: MRZInfo?
    get() = data?.mrzInfo

  override fun getPlaceOfBirth(): String? = data?.personalDetails?.placeOfBirth?.joinToString(separator = "")

  override fun getIssuingDate(): Date? = data?.documentDetails?.dateOfIssue

  /**
   * Filler '<' signs become spaces, and trim drops spaces and control characters at both ends.
   */
  override fun getMrzFirstName(): String? = mrzInfo?.secondaryIdentifier?.replace("<", " ")?.trim { it <= ' ' }

  override fun getMrzIssuingCountry(): String? = mrzInfo?.issuingState

  override fun getMrzOriginatingCountry(): String? = mrzInfo?.nationality

  override fun getMrzIdNumber(): String? = mrzInfo?.documentNumber

  override fun getMrzLastName(): String? = mrzInfo?.primaryIdentifier

  override fun getMrzPersonalNumber(): String? = mrzInfo?.personalNumber
}
