package c9

/**
 * The asset dependencies of the app component; the component provides them itself.
 */
object AssetDependenciesProvider {
    fun get(appComponent: Any?): Any? = appComponent
}
