package kycselector

import com.quavenor.kyc.answer_selector.KycAnswerSelectorComponent
import com.quavenor.kyc.answer_selector.KycAnswerSelectorParams
import unnamed.AnswerSelectorComponent
import unnamed.InstanceHolder
import javax.inject.Provider

/** The answer picker's component as dagger would generate it: its view-model factory and its state factory. */
class KycAnswerSelectorComponentImpl : KycAnswerSelectorComponent, AnswerSelectorComponent {
    lateinit var answerSelectorViewModelFactory: Provider<KycAnswerSelectorViewModelFactory>
    lateinit var answerSelectorStateFactory: Provider<KycAnswerSelectorStateFactory>

    override val repository: Any get() = InstanceHolder(answerSelectorViewModelFactory.get())
    override val gateway: Any get() = InstanceHolder(answerSelectorStateFactory.get())
}

class KycAnswerSelectorModule {
    /** Turns the picker's answers into the rows it shows. */
    class Items {
        /** The answers (key, label), in their given order, whose label contains [query] (any case). */
        fun create(items: Map<String, String>, query: String): List<Pair<String, String>> =
            items.entries.filter { query.isBlank() || it.value.contains(query.trim(), ignoreCase = true) }.map { it.key to it.value }
    }

    /** Provides [Items] (as dagger's generated factory of a module's provision). */
    class ItemsFactory private constructor() : Provider<Items> {
        override fun get(): Items = Items()

        companion object {
            @JvmStatic val instance = ItemsFactory()
        }
    }
}

/** Makes the picker's presenter for its params. */
class KycAnswerSelectorPresenterFactory(private val items: Provider<KycAnswerSelectorModule.Items>) {
    fun create(params: KycAnswerSelectorParams) = KycAnswerSelectorPresenter(params, items.get())
}

/** The picker's answers for a search. */
class KycAnswerSelectorPresenter(private val params: KycAnswerSelectorParams, private val items: KycAnswerSelectorModule.Items) {
    fun items(query: String): List<Pair<String, String>> = items.create(params.items, query)
}

class KycAnswerSelectorViewModelFactory(val presenterFactory: KycAnswerSelectorPresenterFactory)

/** The picker's first state: the answer given. */
class KycAnswerSelectorStateFactory {
    fun create(params: KycAnswerSelectorParams) = KycAnswerSelectorState(params.selectedItem)
}

data class KycAnswerSelectorState(val selectedItem: String)
