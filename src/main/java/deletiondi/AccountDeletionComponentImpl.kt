/*
 * Builds the account-deletion screens' objects from bindings held in lateinit provider fields. The
 * wizard's view model is kept in the flow host's store. The confirmation's view model is made from
 * that wizard. The deletion repository comes from its provider. The nested classes turn the core's
 * dependencies into the graph's sources, and the last two reuse the account and mapper sources by
 * delegation.
 */
package deletiondi

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.Account
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.util.Localization
import com.quavenor.core.util.Optional
import com.quavenor.dialogs.accountdeletion.DeletionProcessingStateMapper
import com.quavenor.profile.ProfileComponentProvider
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository
import com.quavenor.profile.account.delete.di.AccountDeletionComponent
import deletiondata.DeletionProcessingStore
import deletionui.AccountDeletionViewModel
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Provider
import le.CoreDependencies
import unnamed.ConfirmationViewModel

/**
 * The account-deletion graph, wired by hand in [AccountDeletionComponent.get]: its fields hold
 * the bindings, the nested classes take each binding's source from the core's dependencies.
 */
class AccountDeletionComponentImpl : AccountDeletionComponent(), AccountDeletionProvider {

    /**
     * The graph's wiring must set these. Each field is read only when its getter runs, so a field
     * left unset fails with an uninitialized-property error on that first call, not here.
     */
    lateinit var mergedFactoryProvider: Provider<Flowable<Account>>
    lateinit var mergedFactoryWrapper: Provider<Flowable<Account>>
    lateinit var storeProvider: Provider<DeletionProcessingStore>
    lateinit var keyedFactoryProvider: Provider<(Account) -> Single<Optional<Pair<String, Boolean>>>>
    lateinit var processingFactory: Provider<DeletionProcessingRepository>
    lateinit var deletionScreenFactoryProvider: Provider<DeletionScreenAssistedFactory>
    lateinit var requestStateProvider: Provider<MutableLiveData<Boolean>>
    lateinit var requestScreenFactoryProvider: Provider<RequestScreenAssistedFactory>

    override fun getDeletionComponent(): AccountDeletionProvider = this

    /**
     * The store belongs to the host, not the fragment, so the host and every screen under it get
     * the same wizard. The factory lambda runs only when that store holds none yet, such as on the
     * first lookup.
     */
    override fun get(fragment: Fragment): AccountDeletionViewModel =
        ViewModelProvider(
            AccountDeletionProvider.hostOf(fragment).viewModelStore,
            AccountDeletionProvider.factory { deletionScreenFactoryProvider.get().create() }
        )[AccountDeletionViewModel::class.java]

    /**
     * Nothing is cached here: each call asks the factory for a new confirmation model bound to the
     * given wizard.
     */
    override fun confirmation(wizard: AccountDeletionViewModel): ConfirmationViewModel =
        requestScreenFactoryProvider.get().create(wizard)

    override fun deletionProcessing(): DeletionProcessingRepository = processingFactory.get()

    /** The signed-in account as it changes. */
    class MergedFactoryDependency(private val core: CoreDependencies) : Provider<Flowable<Account>> {
        // The account stream is taken from AuthManager's static getAccount on each get.
        override fun get(): Flowable<Account> = AuthManager.getAccount()
    }

    /** An account's waiting deletion request: its date and whether money is left on the real balance. */
    class KeyedFactoryDependency(private val core: CoreDependencies) :
        Provider<(Account) -> Single<Optional<Pair<String, Boolean>>>> {
        /**
         * The mapper object itself serves as the function from an account to its optional pair of
         * request date and money-left flag.
         */
        override fun get(): (Account) -> Single<Optional<Pair<String, Boolean>>> = DeletionProcessingStateMapper
    }

    /** The forget-user requests. */
    class SharedDependency(private val core: CoreDependencies) : Provider<DeleteAccountRequestsImpl> {
        /**
         * Each get builds a new request object over the core services' events and requests.
         */
        override fun get() = DeleteAccountRequestsImpl(com.quavenor.core.CoreServices.events(), com.quavenor.core.CoreServices.requests())
    }

    /** The wizard's feature flags and texts. */
    class DeletionScreenDependency(private val core: CoreDependencies) : Provider<Pair<FeaturesProvider, Localization>> {
        /**
         * The pair holds the core's features first and a new Localization over the app second, the
         * order DeletionScreenFactory destructures.
         */
        override fun get() = core.features() to Localization(com.quavenor.core.CoreServices.app())
    }

    /** The profile graph's analytics. */
    class ProfileDependency(private val profile: ProfileComponentProvider) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = profile.analytics()
    }

    /**
     * A second binding with the same source as MergedFactoryDependency, by delegation.
     */
    class UseCaseDependency(core: CoreDependencies) : Provider<Flowable<Account>> by MergedFactoryDependency(core)

    /**
     * The same delegation, for the mapper source.
     */
    class UseCaseExtraDependency(core: CoreDependencies) :
        Provider<(Account) -> Single<Optional<Pair<String, Boolean>>>> by KeyedFactoryDependency(core)
}
