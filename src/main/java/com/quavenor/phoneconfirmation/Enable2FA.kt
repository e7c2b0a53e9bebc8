/*
 * Mode for the two-factor enable flow, which counts as two-factor whatever isOn is.
 */
package com.quavenor.phoneconfirmation

data class Enable2FA(val isOn: Boolean, val skipPhoneInput: Boolean) : PhoneConfirmationMode
