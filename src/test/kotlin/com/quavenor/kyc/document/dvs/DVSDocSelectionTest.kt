package com.quavenor.kyc.document.dvs

import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.dvs.doc_selection.DVSDocSelectionComponent
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import docselection.DocSelectionComponentImpl
import docselection.DocSelectionViewModel
import docselection.DocTypeItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** A screen of the KYC flow (the DVS document-type screen is not in the tree). */
class DocSelectionHost : IQFragment()

/**
 * The DVS document-type choice through its component (nothing in the built code makes it): the types
 * the service checks from the account's country, and the picked one marked active.
 */
@RunWith(RobolectricTestRunner::class)
class DVSDocSelectionTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun typesOfTheAccountsCountryAndThePickMarked() {
        val activity = KycFlowHost.open()
        val screen = DocSelectionHost()
        KycFlowHost.show(activity, screen)
        val component = DVSDocSelectionComponent.create(screen) as DocSelectionComponentImpl
        val vm = ViewModelProvider(screen, component.viewModelFactory)[DocSelectionViewModel::class.java]
        var items: List<DocTypeItem> = emptyList()
        vm.getDocTypes().observeForever { items = it }

        // the United States account: the citizen card is taken from the United Kingdom only
        KycFlowHost.idle { items.isNotEmpty() }
        assertEquals(listOf("Passport" to false, "Driving licence" to false), items.map { it.type.name to it.isActive })
        vm.onNext(items[1])
        KycFlowHost.idle { items.any { it.isActive } }
        assertEquals(listOf(false, true), items.map { it.isActive })
    }
}
