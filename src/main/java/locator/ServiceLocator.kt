package locator

/** Marks a member that looks its object up from the app's services on each access. */
@Retention(AnnotationRetention.SOURCE)
annotation class ServiceLocator
