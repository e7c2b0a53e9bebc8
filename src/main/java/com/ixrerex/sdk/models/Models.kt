package com.ixrerex.sdk.models

import android.location.Address
import com.ixrerex.sdk.credentials.IxrerexCredential
import java.io.Serializable

/**
 * Where the device was when the SDK last looked, as far as the address lookup told.
 */
class AddressModel : Serializable {
    var countryCode: String? = null
        private set
    var adminArea: String? = null
        private set
    var locality: String? = null
        private set
    var postalCode: String? = null
        private set

    fun setAddress(address: Address) {
        countryCode = address.countryCode
        adminArea = address.adminArea
        locality = address.locality
        postalCode = address.postalCode
    }
}

/**
 * The credentials a workflow asks for, in order.
 */
class CredentialsModel(val credentials: List<IxrerexCredential> = emptyList()) : Serializable
