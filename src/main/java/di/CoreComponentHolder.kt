package di

import le.CoreDependencies

/** The core's component as the parts' holders reach it: the core dependencies themselves. */
object CoreComponentHolder {
    @JvmStatic
    fun from(dependencies: CoreDependencies): CoreDependencies = dependencies
}
