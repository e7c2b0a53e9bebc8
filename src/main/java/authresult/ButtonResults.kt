package authresult

import com.quavenor.core.ButtonText
import com.quavenor.core.manager.model.AuthInfo
import com.quavenor.core.microservices.auth.response.VerifyMethod

/** The attempt was refused; the form's button shows [message]. */
class ButtonErrorResult(val message: ButtonText?) : AuthResult()

/** The attempt was held back with a warning on the button. */
class ButtonWarningResult(val message: ButtonText?) : AuthResult()

/**
 * The attempt failed: [message] for the user, [button] for the form's button, [description] and
 * [details] for the log.
 */
class ErrorResult(
    val message: ButtonText?,
    val button: ButtonText?,
    val description: String?,
    val details: String?,
) : AuthResult()

/** The attempt waits for a code the server sent by [verifyMethod] to [receiver]. */
class VerifyRequiredResult(
    val authInfo: AuthInfo,
    val verifyMethod: VerifyMethod,
    val token: String?,
    val receiver: String?,
    val message: String?,
    val timeout: Long?,
) : AuthResult()

/** A social account the server does not know: it must be registered first. */
class RegistrationRequiredResult : AuthResult()
