package authresult

import com.quavenor.core.LazyString

/**
 * The outcome of a sign-in, registration, trial, social or verification attempt.
 */
abstract class AuthResult

/** The attempt succeeded and the session is open. */
object SuccessResult : AuthResult() {
    override fun toString(): String = "SuccessResult"
}

/** The attempt failed before the server gave an answer (no connection, an error status...). */
object AuthFailure : AuthResult() {
    override fun toString(): String = "AuthFailure"
}

/** The server refused the attempt with a message and its code. */
open class MessageResult(val message: LazyString?, val code: LazyString?) : AuthResult() {
    override fun toString(): String = "${javaClass.simpleName}(message=$message, code=$code)"
}

/** Too many attempts; the user must wait. */
class RequestsLimitExceededResult(message: LazyString?, code: LazyString?) : MessageResult(message, code)

/** No account with that identity. */
class NotRegisteredResult(message: LazyString?, code: LazyString?) : MessageResult(message, code)

/** The identity must be confirmed before the attempt can finish. */
class VerificationNeededResult(message: LazyString?, code: LazyString?) : MessageResult(message, code)

/** The data sent was refused (wrong password, taken email, password too short...). */
data class InvalidDataResult(val message: String?, val code: String) : AuthResult()

/** The server answered with a code the app does not handle. */
data class UnexpectedErrorResult(val message: String?, val code: String, val details: String) : AuthResult()
