package le

/** What the core component is built from: the dependency set the core already holds. */
class CoreDependenciesHolder(val dependencies: CoreDependencies)
