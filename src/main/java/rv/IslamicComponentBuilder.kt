package rv

import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.islamic.v3.di.IslamicComponent
import javax.inject.Provider
import le.CoreDependencies

/** The generated Islamic (v3) component: the repository from [repositoryFactory]. */
class IslamicComponentBuilder : IslamicComponent {

    lateinit var repositoryFactory: Provider<IslamicRepository>

    override fun islamicRepository(): IslamicRepository = repositoryFactory.get()

    /** The component's module: the core dependencies it builds from. */
    class Module(val dependencies: CoreDependencies)
}
