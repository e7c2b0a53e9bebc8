package pa

/** The cards list's navigations (its rows open the card's status through the menu router). */
interface VerifyCardsNavigation {
    object Impl : VerifyCardsNavigation
}
