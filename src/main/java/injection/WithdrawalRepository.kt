package injection

import com.quavenor.withdrawal.history.overview.HistoryOverviewViewModelProvider
import methods.MethodsViewModelProvider
import javax.inject.Provider

/** The withdrawal screen's steps' view-model factories. */
class WithdrawalRepository(
    val oneClickFactory: OneClickFactory,
    val methodsViewModelProvider: MethodsViewModelProvider,
    val formFactory: FormFactory,
    val historyOverviewProvider: HistoryOverviewViewModelProvider,
    val detailsFactory: DetailsFactory,
    val confirmFactory: ConfirmFactory
)

/**
 * The withdrawal repository over the screens' factories; [which] stands where the compiled code
 * passed the number of the merged provider (0).
 */
class WithdrawalRepositoryProvider(
    private val oneClick: Provider<OneClickFactory>,
    private val methods: MethodsViewModelProvider,
    private val form: Provider<FormFactory>,
    private val history: HistoryOverviewViewModelProvider,
    private val details: Provider<DetailsFactory>,
    private val confirm: Provider<ConfirmFactory>,
    private val which: Int
) : Provider<WithdrawalRepository> {
    override fun get(): WithdrawalRepository = when (which) {
        0 -> WithdrawalRepository(oneClick.get(), methods, form.get(), history, details.get(), confirm.get())
        else -> error("no provider $which")
    }
}
