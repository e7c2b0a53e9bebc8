package sv

/** The left menu's Islamic item navigations: the account onboarding hint over the menu. */
interface IslamicNavigation {
    fun openOnboarding()

    fun closeOnboarding()
}
