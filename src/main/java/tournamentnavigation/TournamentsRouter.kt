/*
 * Gives the tournaments screens their navigation actions as functions that take the fragment to
 * act on; close and back share one path, registration goes through the popup queue, and learn-more
 * opens the terms page outside the app.
 */
package tournamentnavigation

import android.content.Intent
import android.net.Uri
import com.quavenor.core.company.model.AgreementLinks
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.popups_api.TournamentDetailsPopup
import com.quavenor.popups_impl.PopupManagerImpl
import router.Router
import unnamed.ServiceLocator

/** The tournaments' [Router]: a screen closes as the popups' screens do; a tournament's details open through the popup queue. */
object TournamentsRouter : Router {

    override fun close(): (IQFragment) -> Unit = { fragment ->
        if (!fragment.popParentBackStack()) {
            // commitAllowingStateLoss lets the removal run even after the fragment manager has
            // saved its state.
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    override fun back(): (IQFragment) -> Unit = close()

    /**
     * The fragment is not used, and any popup error is dropped by onErrorComplete.
     */
    override fun openRegistration(tournamentId: Long): (IQFragment) -> Unit = { _ ->
        PopupManagerImpl.pushPopup(TournamentDetailsPopup(tournamentId)).onErrorComplete().subscribe()
    }

    override fun openLearnMore(): (IQFragment) -> Unit = { fragment ->
        val builder = ServiceLocator.agreementLinksBuilder()
        val link = builder.buildLink("tournamentsTermsUrl", AgreementLinks.Type.TOURNAMENTS_TERMS, builder.account.countryId, builder.account.balanceId)
        fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
