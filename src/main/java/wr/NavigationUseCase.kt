package wr

/** Moves the binary panel on from its confirmation (closes the confirmation page). */
interface NavigationUseCase {
    fun navigate()
}
