package annotations

/** Marks the function that builds a class from the app's dependencies. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class FactoryMethod
