package confirm

/** Sends the pending-order settings screen's order; the view model holds it, none of its members is called yet. */
interface ConfirmUseCase
