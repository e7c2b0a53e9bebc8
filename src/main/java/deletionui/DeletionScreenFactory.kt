/*
 * Assembles the wizard's view model from the deletion store, the forget-user requests and a pair
 * of features and texts.
 */
package deletionui

import com.quavenor.core.util.Localization
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl
import deletiondata.DeletionProcessingStore
import features.FeaturesProvider
import javax.inject.Provider

/** Makes the wizard's [AccountDeletionViewModel] from the graph's bindings. */
class DeletionScreenFactory(
    private val store: Provider<DeletionProcessingStore>,
    private val requests: Provider<DeleteAccountRequestsImpl>,
    private val screen: Provider<Pair<FeaturesProvider, Localization>>,
) {
    fun create(): AccountDeletionViewModel {
        // One get supplies both values, with features first and localization second in the pair.
        val (features, localization) = screen.get()
        return AccountDeletionViewModel(store.get(), requests.get(), features, localization)
    }
}
