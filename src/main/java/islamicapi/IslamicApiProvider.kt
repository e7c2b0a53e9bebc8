package islamicapi

import app.AppComponent
import app.component
import com.quavenor.core.CoreServices
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.islamic.v3.data.IslamicRepositoryImpl
import com.quavenor.islamic.v3.data.IslamicRequestsImpl

/** What the Islamic-account part gives a graph that depends on it: the account's Islamic state and switch. */
interface IslamicApiProvider {
    fun islamicRepository(): IslamicRepository
}

/** The Islamic-account part of the app [app]: the one repository the app keeps (as the instrument panel's delegate rules read it). */
fun createIslamicApiProvider(app: AppComponent): IslamicApiProvider = object : IslamicApiProvider {
    override fun islamicRepository(): IslamicRepository =
        app.component<IslamicRepository> { IslamicRepositoryImpl(CoreServices.features(), IslamicRequestsImpl()) }
}
