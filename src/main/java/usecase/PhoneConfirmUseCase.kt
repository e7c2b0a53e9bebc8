package usecase

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.manager.model.VerificationRequested
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.phoneconfirmation.Enable2FA
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import com.quavenor.phoneconfirmation.confirm.PhoneConfirmException
import io.reactivex.Single

/**
 * The phone code of [mode]'s flow through the auth manager: the two-step switch has its code sent
 * by SMS to the account's phone, any other flow to the number being confirmed. The code is checked
 * by the auth service; a refusal is an error carrying the server's status.
 */
class PhoneConfirmUseCase(
    private val mode: PhoneConfirmationMode,
    private val authManager: IAuthManager,
    private val timeManager: TimeManager,
) {
    /** Sends a code; the time (server clock, milliseconds) until another can be asked for. */
    fun sendCode(phone: String): Single<Long> {
        val request = if (mode is Enable2FA) {
            authManager.requestVerifyCode(VerifyMethod.SMS, false)
        } else {
            authManager.requestPhoneCode(PhoneNumberUtil.getInstance().parse(phone, null))
        }
        return request.map { status ->
            if (status is VerificationSuccess || status is VerificationRequested) {
                status.expiresAtMillis(timeManager.currentTime())
            } else {
                throw PhoneConfirmException(status)
            }
        }
    }

    /** Checks [code]; the server's answer when it was accepted. */
    fun verifyCode(@Suppress("UNUSED_PARAMETER") phone: String, code: String): Single<VerificationStatus> =
        authManager.confirmCode(code).map { status ->
            if (status is VerificationSuccess) status else throw PhoneConfirmException(status)
        }
}
