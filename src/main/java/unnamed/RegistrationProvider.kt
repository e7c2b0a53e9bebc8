package unnamed

/** Where a registration form's terms come from. */
interface RegistrationProvider

/** The terms the app's registration forms show. */
object DefaultRegistrationProvider : RegistrationProvider
