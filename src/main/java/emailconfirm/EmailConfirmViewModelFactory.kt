package emailconfirm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.emailconfirmation.EmailSelectionViewModel
import com.quavenor.emailconfirmation.confirm.EmailConfirmViewModel

/**
 * Makes the code entry's view model for [email] from the graph's parts; a [standalone] screen (its
 * own toolbar) is not part of a KYC flow.
 */
class EmailConfirmViewModelFactory(
    private val dependencies: EmailConfirmDependencies,
    private val standalone: Boolean,
    private val selectionViewModel: EmailSelectionViewModel,
    private val email: String,
    @Suppress("unused") private val codeLength: OtpCodeLength,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val calculator = dependencies.calculateUseCase.calculator
        return EmailConfirmViewModel(
            dependencies.repository.authRequests(),
            calculator.timeManager(),
            selectionViewModel,
            calculator.analytics(),
            email,
            !standalone,
            calculator.config(),
            calculator.confirmCodeHelper(),
            dependencies.repository.authManager(),
        ) as T
    }
}
