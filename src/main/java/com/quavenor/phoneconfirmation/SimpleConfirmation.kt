/*
 * Plain confirmation mode, which counts as two-factor only when isFrom2Auth is true.
 */
package com.quavenor.phoneconfirmation

data class SimpleConfirmation(val isFrom2Auth: Boolean) : PhoneConfirmationMode
