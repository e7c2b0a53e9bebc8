package le

/**
 * What the core gives the app's feature components (their Dagger dependency). Its provision
 * methods are added as the components that depend on it join the build.
 */
interface CoreDependencies
