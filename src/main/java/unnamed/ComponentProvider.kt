package unnamed

/** Hands on the component a screen asks for. */
object ComponentProvider {
    fun <T : Any> get(component: T): T = component
}
