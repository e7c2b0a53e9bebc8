package com.ixrerex.core.models

import com.ixrerex.core.IxrerexMrzData
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.enums.UploadResolution
import com.ixrerex.core.model.StaticModel
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import java.io.Serializable
import java.security.SecureRandom
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The session's authorization; its [SessionKey] encrypts the images the SDK keeps on disk.
 */
class AuthorizationModel(val sessionKey: SessionKey = SessionKey.generate()) : StaticModel {

    /** Each encryption takes a fresh random IV ([Cipher.getIV]), which is stored ahead of its data. */
    class SessionKey(private val key: ByteArray) : Serializable {
        val encryptCipher: Cipher
            get() = cipher(Cipher.ENCRYPT_MODE, ByteArray(IV_SIZE).also(SecureRandom()::nextBytes))

        fun decryptCipher(iv: ByteArray): Cipher = cipher(Cipher.DECRYPT_MODE, iv)

        private fun cipher(mode: Int, iv: ByteArray): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }

        companion object {
            const val IV_SIZE = 16

            fun generate(): SessionKey = SessionKey(ByteArray(32).also(SecureRandom()::nextBytes))
        }
    }
}

/** Upload settings of the session. */
class UploadSettingsModel(val uploadImageResolution: UploadResolution = UploadResolution.FHD) : StaticModel

/** The configuration of one side of an ID document scan. */
class PhysicalIdScanPartModel(val part: IxrerexCredentialPart) : StaticModel

/** The tilt, in degrees, a tilted picture must be taken at. */
data class TiltRange(val min: Int, val max: Int) : Serializable

/**
 * What was read from a document's chip.
 */
interface MrtdDataModel : StaticModel {
    val mrzString: String?
    val mrzData: IxrerexMrzData
    fun getBacCheckResult(): Int
    fun getDscCheckResult(): Int
    fun getRootCertCheck(): Int
    fun getActiveAuthResult(): Int
    fun getEncodedDataItems(): IntArray?
    fun getHtCheckResults(): Map<String, Int>?
    fun getVerificationStatus(): EMRTDStatus
    fun getPlaceOfBirth(): String?
    fun getIssuingDate(): Date?
    fun getMrzFirstName(): String?
    fun getMrzIssuingCountry(): String?
    fun getMrzOriginatingCountry(): String?
    fun getMrzIdNumber(): String?
    fun getMrzLastName(): String?
    fun getMrzPersonalNumber(): String?
}
