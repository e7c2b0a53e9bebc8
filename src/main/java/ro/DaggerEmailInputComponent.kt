package ro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.emailconfirmation.input.EmailInputAnalyticsKyc
import com.quavenor.emailconfirmation.input.EmailInputComponent
import com.quavenor.emailconfirmation.input.EmailInputViewModel
import le.CoreDependencies
import javax.inject.Provider

/** The email input's component as dagger would generate it: the view-model factory's provider and the analytics. */
class DaggerEmailInputComponent : EmailInputComponent {
    lateinit var presenterFactory: Provider<EmailInputPresenterFactory>
    lateinit var benefitItem: Provider<EmailInputAnalytics>

    /** The core's dependency set. */
    class CoreProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    /** The input's KYC analytics, over the core's. */
    class CoreAccessor(private val core: CoreDependencies) : Provider<EmailInputAnalytics> {
        override fun get(): EmailInputAnalytics = EmailInputAnalyticsKyc(core.analytics())
    }
}

/** Makes the input's [EmailInputViewModel] over the core's sign-in manager ([second] is the same core set). */
class EmailInputPresenterProvider(
    private val core: Provider<CoreDependencies>,
    @Suppress("unused") private val second: Provider<CoreDependencies>,
) : Provider<EmailInputViewModel> {
    override fun get(): EmailInputViewModel = EmailInputViewModel(core.get().authManager())
}

/** The input screen's view-model factory: it makes [EmailInputViewModel]. */
class EmailInputPresenterFactory(private val viewModel: Provider<EmailInputViewModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(EmailInputViewModel::class.java)) { "Unknown view model $modelClass" }
        return viewModel.get() as T
    }
}
