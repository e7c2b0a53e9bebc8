package ex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.kyc.questionnaire.substeps.combined_questions.KycCombinedQuestionSubStepComponent
import javax.inject.Provider

/** The combined-question sub-step's component as dagger would generate it: its view-model factory's provider. */
class CalculatorUseCaseImpl : KycCombinedQuestionSubStepComponent {
    lateinit var provider: Provider<FromPointsCalculatorUseCase>
}

/** The combined-question sub-step's model (it takes nothing from the graph). */
class CombinedQuestionViewModel : ViewModel()

/** Makes the sub-step's [CombinedQuestionViewModel] (dagger's factory of a class with no dependencies). */
class GetPriceValueImpl : Provider<CombinedQuestionViewModel> {
    override fun get(): CombinedQuestionViewModel = CombinedQuestionViewModel()
}

/** The sub-step's entry in the graph's view models: what [source] gives. */
class UseCase2(private val source: Provider<CombinedQuestionViewModel>) : Provider<CombinedQuestionViewModel> {
    override fun get(): CombinedQuestionViewModel = source.get()
}

/** The sub-step's view-model factory: it makes [CombinedQuestionViewModel] from [viewModel]. */
class FromPointsCalculatorUseCase(private val viewModel: Provider<CombinedQuestionViewModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(CombinedQuestionViewModel::class.java)) { "Unknown view model $modelClass" }
        return viewModel.get() as T
    }
}
