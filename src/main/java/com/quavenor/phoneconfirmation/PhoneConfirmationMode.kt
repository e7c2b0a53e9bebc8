/*
 * Serializable mode type whose isTwoFactorFlow is true for any Enable2FA or for a
 * SimpleConfirmation with isFrom2Auth set.
 */
package com.quavenor.phoneconfirmation

import java.io.Serializable

interface PhoneConfirmationMode : Serializable {

    val isTwoFactorFlow: Boolean
        get() = this is Enable2FA || (this is SimpleConfirmation && this.isFrom2Auth)
}
