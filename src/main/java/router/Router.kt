package router

import com.quavenor.core.ui.fragment.IQFragment

/** The tournaments screens' navigations out of their fragment (TournamentsComponent.getRouter). */
interface Router {
    /** Closes the tournaments screen. */
    fun close(): (IQFragment) -> Unit

    /** Goes back from the tournaments screen (it closes, as the screen is the top of its stack). */
    fun back(): (IQFragment) -> Unit

    /** Opens a tournament's details, where the user joins it. */
    fun openRegistration(tournamentId: Long): (IQFragment) -> Unit

    /** Opens the tournaments' terms. */
    fun openLearnMore(): (IQFragment) -> Unit
}
