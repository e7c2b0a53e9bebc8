package unnamed

import com.quavenor.welcome.register.BaseRegistrationViewModel
import io.reactivex.functions.Consumer

/**
 * A registration request that failed (no answer, or an unreadable one), handed to the form's view
 * model. [case] is the step in the compiled code.
 */
class ErrorAction(private val viewModel: BaseRegistrationViewModel, private val case: Int) : Consumer<Throwable>, (Throwable) -> Unit {
    override fun accept(error: Throwable) = viewModel.onError(error)
    override fun invoke(error: Throwable) = accept(error)
}
