package com.quavenor.instrument.expirations.binary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.ApplicationProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.core.ui.navigation.NavigatorEntry
import expiration.ExpirationAnalytics
import instrumentscomponent.InstrumentsComponentHolder

/**
 * The binary/turbo expiration chooser as a page over the option panel (in its confirmation
 * container), opened from the panel's expiration row. A pick selects the expiration on the
 * selected tab's option, closes the page and tells the panel through [Models].
 */
class BinaryExpirationChooserPage : Fragment() {

    /** What the panel hands the page: told when an expiration was picked. */
    class Models : ViewModel() {
        var onSelected: () -> Unit = {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val instruments = InstrumentsComponentHolder.get(ApplicationProvider[requireContext()]).instrumentRepository()
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = BinaryExpirationChooserViewModel(
                instruments,
                TabModelFacade.infoProvider,
                TabExpirationSelection(instruments),
                ExpirationAnalytics(CoreServices.analytics(), InstrumentType.BINARY_INSTRUMENT)
            ) as T
        })[BinaryExpirationChooserViewModel::class.java]
        val models = models(parentFragment ?: requireActivity())
        viewModel.selectionListener = ExpirationSelectionListener {
            models.onSelected()
            if (!parentFragmentManager.isStateSaved) parentFragmentManager.popBackStack()
        }
        return BinaryExpirationView(this, viewModel).createView(inflater, container)
    }

    companion object {
        fun navEntry(): NavigatorEntry = NavigatorEntry.from(BinaryExpirationChooserPage::class.java)

        /** The models the panel and the page share, kept by [owner]. */
        fun models(owner: ViewModelStoreOwner): Models = ViewModelProvider(owner)[Models::class.java]
    }
}
