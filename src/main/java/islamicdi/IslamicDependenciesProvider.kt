package islamicdi

import app.AppComponent
import app.component
import com.quavenor.core.CommonProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.manager.SocketManager
import com.quavenor.islamic.data.IslamicRepositoryImpl
import com.quavenor.islamic.data.IslamicRequestsImpl
import fv.IslamicRepository
import usecase.SetIslamicShownUseCase

/** The Islamic account (v1) of the app: one repository per app, kept in the app component. */
object IslamicDependenciesProvider {
    @JvmStatic
    fun get(app: AppComponent): IslamicDependencies = IslamicDependencies(app)

    class IslamicDependencies(private val app: AppComponent) {
        fun islamicRepository(): IslamicRepository = app.component<IslamicRepository> {
            IslamicRepositoryImpl(
                IslamicRequestsImpl(CommonProvider(CoreServices.appContext())),
                BalanceMediator.instance,
                CoreServices.features(),
                SocketManager,
                CoreServices.config()
            )
        }

        fun setIslamicShownUseCase(): SetIslamicShownUseCase = SetIslamicShownUseCase(islamicRepository())
    }
}
