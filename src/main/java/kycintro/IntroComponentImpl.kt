package kycintro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.kyc.questionnaire.intro.KycQuestionnaireIntroComponent
import javax.inject.Provider

/** The questionnaire intro's component as dagger would generate it: its view-model factory's provider. */
class IntroComponentImpl : KycQuestionnaireIntroComponent {
    lateinit var factoryProvider: Provider<IntroViewModelFactoryProvider>
}

/** The questionnaire intro screen's model (it takes nothing from the graph). */
class IntroViewModel : ViewModel()

/** Makes the intro's [IntroViewModel] (dagger's factory of a class with no dependencies). */
class IntroViewModelFactory : Provider<IntroViewModel> {
    override fun get(): IntroViewModel = IntroViewModel()

    object InstanceHolder {
        @JvmField val INSTANCE = IntroViewModelFactory()
    }
}

/** The intro's entry in the graph's view models: what [source] gives. */
class IntroViewModelProvider(private val source: Provider<IntroViewModel>) : Provider<IntroViewModel> {
    override fun get(): IntroViewModel = source.get()
}

/** The intro screen's view-model factory: it makes [IntroViewModel] from [viewModel]. */
class IntroViewModelFactoryProvider(private val viewModel: Provider<IntroViewModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(IntroViewModel::class.java)) { "Unknown view model $modelClass" }
        return viewModel.get() as T
    }
}
