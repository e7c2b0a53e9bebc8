package unnamed

import authresult.AuthResult
import com.quavenor.welcome.register.BaseRegistrationViewModel
import io.reactivex.functions.Consumer

/**
 * The server's answer to a registration, handed to the form's view model. [case] is the
 * registration's step in the compiled code (0: the account request).
 */
class ConsumerAction(private val viewModel: BaseRegistrationViewModel, private val case: Int) : Consumer<AuthResult>, (AuthResult) -> Unit {
    override fun accept(result: AuthResult) = viewModel.onResult(result)
    override fun invoke(result: AuthResult) = accept(result)
}
