package l20

/**
 * The data dependencies of the app component; the component provides them itself.
 */
object DataDependenciesProvider {
    fun get(appComponent: Any?): Any? = appComponent
}
