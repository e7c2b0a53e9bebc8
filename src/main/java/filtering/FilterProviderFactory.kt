package filtering

import coredeps.CoreDependencies
import javax.inject.Provider
import repository.FilterRepository

/** Makes the operation history's filter repository. */
class FilterProviderFactory(
    @Suppress("UNUSED_PARAMETER") dependencies: Provider<CoreDependencies>
) : Provider<FilterRepository> {
    override fun get(): FilterRepository = FilterRepositoryImpl()
}

/**
 * The operation history's filter selections. The filter screens that would fill it are not in the
 * tree, so it holds none and a reset has nothing to drop.
 */
class FilterRepositoryImpl : FilterRepository {
    override fun reset() = Unit
}
