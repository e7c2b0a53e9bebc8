package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.kyc.answer_selector.KycAnswerSelectorParams
import kycselector.KycAnswerSelectorStateFactory
import kycselector.KycAnswerSelectorViewModelFactory
import livedata.LiveEvent

/** The answer picker's component as its screen reads it: the two parts it is built from, each in an [InstanceHolder]. */
interface AnswerSelectorComponent {
    val repository: Any
    val gateway: Any
}

/** A value a component hands out. */
class InstanceHolder(val instance: Any)

/** The picker's parts. */
class AnswerSelectorModule(val repository: KycAnswerSelectorViewModelFactory, val gateway: KycAnswerSelectorStateFactory)

class AnswerSelectorViewModelFactory(private val module: AnswerSelectorModule, private val params: KycAnswerSelectorParams) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AnswerSelectorViewModel(module, params) as T
}

/**
 * The answer picker's model: the answers (key, label) whose label holds the search text, the key
 * picked (the given one at first) and the errors to show.
 */
class AnswerSelectorViewModel(module: AnswerSelectorModule, params: KycAnswerSelectorParams) : ViewModel() {

    private val presenter = module.repository.presenterFactory.create(params)

    var selectedAnswer: String = module.gateway.create(params).selectedItem

    val answersSource = AnswersSource()

    val events = Events()

    init {
        search("")
    }

    /** Shows the answers whose label contains [query] (any case); all of them for an empty query. */
    fun search(query: String) = answersSource.answers.postValue(presenter.items(query))

    class AnswersSource {
        internal val answers = MutableLiveData<List<Pair<String, String>>>()
        fun answersLiveData(): LiveData<List<Pair<String, String>>> = answers
    }

    class Events {
        val errors = LiveEvent<Throwable>()
    }
}
