package historymodel

import le.CoreDependencies
import javax.inject.Provider
import repository.FilterRepository

/** Makes the operation history's [HistoryModel] from the graph's filter repository and core dependencies. */
class HistoryModelFactory(
    private val filters: Provider<FilterRepository>,
    private val dependencies: Provider<CoreDependencies>,
    @Suppress("UNUSED_PARAMETER") secondaryDependencies: Provider<CoreDependencies>
) : Provider<HistoryModel> {
    override fun get(): HistoryModel = HistoryModel(filters.get(), dependencies.get())
}
