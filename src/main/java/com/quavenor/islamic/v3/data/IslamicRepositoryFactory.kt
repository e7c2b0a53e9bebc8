package com.quavenor.islamic.v3.data

import com.quavenor.core.CoreServices
import javax.inject.Provider
import rv.IslamicComponentBuilder

/** Builds the v3 repository for the component ([id] is the generated provider's switch id; 0 = repository). */
class IslamicRepositoryFactory(
    private val module: IslamicComponentBuilder.Module,
    private val id: Int
) : Provider<IslamicRepository> {
    override fun get(): IslamicRepository = IslamicRepositoryImpl(CoreServices.features(), IslamicRequestsImpl())
}
