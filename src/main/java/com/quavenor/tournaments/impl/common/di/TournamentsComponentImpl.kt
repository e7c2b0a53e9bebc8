/*
 * Builds the tournaments' object graph by hand from the app component and the core services. One
 * requests object, one repository, one analytics wrapper, one details navigation channel and one
 * compose navigation are made with the component. Every view model it creates shares them, so
 * screens see the same tournament data and send navigation through the same channel. View models
 * are made fresh on each provider get or factory call, and only the trade room builds a navigation
 * of its own, separate from the details'.
 */
package com.quavenor.tournaments.impl.common.di

import androidx.lifecycle.ViewModel
import app.AppComponent
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.new_year_theme.ChristmasSettings
import com.quavenor.new_year_theme.NewYearThemeParams
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.tournaments.impl.common.data.analytics.TournamentAnalyticsImpl
import com.quavenor.tournaments.impl.common.data.repository.TournamentRepositoryImpl
import com.quavenor.tournaments.impl.common.data.requests.TournamentsRequestsImpl
import com.quavenor.tournaments.impl.details.screen.prize_pool.TournamentDetailsPrizePoolViewModel
import com.quavenor.tournaments.impl.details.screen.root.TournamentDetailsRootViewModel
import com.quavenor.tournaments.impl.details.screen.root.use_case.TournamentDetailsButtonUseCaseImpl
import com.quavenor.tournaments.impl.details.screen.root.use_case.TournamentDetailsInformationUseCaseImpl
import com.quavenor.tournaments.impl.list.presentation.viewmodel.TournamentListInteractor
import com.quavenor.tournaments.impl.list.presentation.viewmodel.TournamentListViewModel
import com.quavenor.tournaments.impl.trade_room.TournamentsTradeRoomViewModel
import javax.inject.Provider
import io.reactivex.Flowable
import j60.TournamentIsOverUseCase
import j60.TournamentWelcomeUseCase
import k60.TournamentsNavigation
import navigation.ComposeNavigation
import navigation.NavigationChannel
import router.Router
import session.SocketConnectionState
import threading.Schedulers
import tournamentnavigation.Navigation
import tournamentnavigation.TournamentsRouter
import tournamentsdomain.InfoUpdatesUseCase
import usecase.HasFundsUseCase
import usecase.LeaderboardUseCase
import usecase.LoadingUseCase
import usecase.MaskUseCase
import usecase.RebuyStateUseCase
import usecase.StatisticsUseCase
import usecase.TimeUseCase

/**
 * The tournaments' graph (by hand, as the generated one would be): one requests object and
 * repository over the app's bus, the details' navigations (one channel to the fragment, one to its
 * nav host) and the view models of the details, the list and the trade room.
 */
internal class TournamentsComponentImpl(private val app: AppComponent) : TournamentsComponent {

    /**
     * Properties are initialized in declaration order, so requests and connection must stay above
     * the repository that takes them.
     */
    private val requests = TournamentsRequestsImpl(CoreServices.events(), CoreServices.requests())
    private val connection = object : SocketConnectionState {
        // This is a getter, so each read maps the bus's state stream anew: true only for
        // CONNECTED, false for any other bus state.
        override val isConnected: Flowable<Boolean> get() = CoreServices.bus().observeState().map { it == IQBusState.CONNECTED }
    }
    private val repository = TournamentRepositoryImpl(requests, connection, InfoUpdatesUseCase(requests))
    private val analytics = TournamentAnalyticsImpl(app.coreDependencies().analytics())
    /**
     * The one navigation shared by the list, both details pages, the button use case and the
     * callers of getTournamentsNavigator.
     */
    private val navigation: Navigation = NavigationChannel(TournamentsRouter)
    private val composeNavigation = ComposeNavigation()
    private val schedulers = Schedulers()
    private val christmasSettings = ChristmasSettings(NewYearThemeParams())
    /**
     * Read from the app's core dependencies on each access rather than held.
     */
    private val balanceMediator: BalanceMediator get() = app.coreDependencies().balanceMediator()

    /**
     * Each get builds a new list view model with its own interactor, so the list's mode belongs to
     * that view model while the tournaments come from the shared repository.
     */
    override val listViewModelProvider: Provider<TournamentListViewModel> =
        Provider { TournamentListViewModel(TournamentListInteractor(repository, analytics), navigation) }

    override val tradeRoomViewModelProvider: Provider<TournamentsTradeRoomViewModel> = Provider {
        // One trade navigation per view model, shared by its is-over and welcome use cases and
        // wrapped in a channel of its own.
        val trade = TournamentsNavigation(PopupManagerImpl)
        TournamentsTradeRoomViewModel(
            TournamentIsOverUseCase(requests, trade), TournamentWelcomeUseCase(trade),
            app.coreDependencies().featuresProvider(), NavigationChannel(trade)
        )
    }

    /**
     * The same TournamentsRouter instance the shared navigation channel was built with.
     */
    override fun getRouter(): Router = TournamentsRouter

    override fun getTournamentsNavigator(): Navigation = navigation

    override fun getTournamentsConfig(): ComposeNavigation = composeNavigation

    /**
     * Returns a new factory object per call; root and prizePool build new use cases every time,
     * all over the same repository, navigation and analytics.
     */
    override fun viewModelFactory(): TournamentsViewModelFactory = object : TournamentsViewModelFactory {
        // The loading use case gets only this tournament's stream, while the other use cases
        // receive the whole repository; balanceMediator is read twice here, once for the button
        // use case and once for HasFundsUseCase.
        override fun root(tournamentId: Long): ViewModel = TournamentDetailsRootViewModel(
            tournamentId = tournamentId,
            navigation = navigation,
            composeNavigation = composeNavigation,
            tournamentRepository = repository,
            timeUseCase = TimeUseCase(repository, CoreServices.timeManager()),
            buttonUseCase = TournamentDetailsButtonUseCaseImpl(
                balanceMediator, repository, MaskUseCase(repository), RebuyStateUseCase(repository),
                HasFundsUseCase(balanceMediator), navigation, analytics, app.coreDependencies().authManager()
            ),
            statisticsUseCase = StatisticsUseCase(repository),
            informationUseCase = TournamentDetailsInformationUseCaseImpl(CoreServices.timeManager(), repository),
            leaderboardUseCase = LeaderboardUseCase(repository),
            loadingUseCase = LoadingUseCase(repository.observeTournament(tournamentId)),
            analytics = analytics,
            schedulers = schedulers,
            christmasSettings = christmasSettings,
        )

        // The prize pool page shares the repository, both navigations, analytics and schedulers
        // with the root page but builds its own MaskUseCase.
        override fun prizePool(tournamentId: Long): ViewModel = TournamentDetailsPrizePoolViewModel(
            tournamentId, repository, MaskUseCase(repository), navigation, composeNavigation, analytics, schedulers
        )
    }
}
