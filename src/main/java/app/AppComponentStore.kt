package app

import le.CoreDependencies

/**
 * The [AppComponent] the Application delegates to: the core's dependency set comes from [core], and
 * each app-wide component is made once and kept. A component may ask for others while it is made.
 */
class AppComponentStore(private val core: () -> CoreDependencies) : AppComponent {

    private val components = HashMap<Class<*>, Any>()

    override fun coreDependencies(): CoreDependencies = core()

    override fun <T : Any> component(type: Class<T>, create: () -> T): T = synchronized(components) {
        components[type]?.let { return type.cast(it) }
        val made = create()
        type.cast(components.getOrPut(type) { made })
    }
}
