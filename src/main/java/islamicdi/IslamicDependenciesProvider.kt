/*
 * Supplies the v1 Islamic account dependencies. get creates a new holder on each call. Each holder
 * lazily builds one repository from core services and shares it with the use cases it makes.
 */
package islamicdi

import app.AppComponent
import com.quavenor.core.CommonProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.manager.SocketManager
import com.quavenor.islamic.data.IslamicRepositoryImpl
import com.quavenor.islamic.data.IslamicRequestsImpl
import fv.IslamicRepository
import usecase.SetIslamicShownUseCase

/** The Islamic account (v1): one repository per graph (each popup's [com.quavenor.islamic.di.IslamicComponent]). */
object IslamicDependenciesProvider {
    @JvmStatic
    fun get(app: AppComponent): IslamicDependencies = IslamicDependencies(app)

    class IslamicDependencies(@Suppress("UNUSED_PARAMETER") app: AppComponent) {
        // Built on first access and reused for the holder's lifetime. Kotlin's default lazy is
        // synchronized, so concurrent first calls still create only one.
        private val repository: IslamicRepository by lazy {
            IslamicRepositoryImpl(
                IslamicRequestsImpl(CommonProvider(CoreServices.appContext())),
                BalanceMediator.instance,
                CoreServices.features(),
                SocketManager,
                CoreServices.config()
            )
        }

        fun islamicRepository(): IslamicRepository = repository

        fun setIslamicShownUseCase(): SetIslamicShownUseCase = SetIslamicShownUseCase(islamicRepository())
    }
}
