/*
 * Serves the leaderboard side panel. Submitted params drive a stream supplier built on the socket
 * manager. That stream combines the user's own position with the top positions for the same VIP
 * type, country and instrument type, and a loading flag tracks each param change. Top positions
 * start from a one-shot fetch and then follow pushed updates filtered to the current params.
 * Params come only from submitParams, so positions depend on that call being made. Separately, the
 * country list is built from the account's profitable countries, with the user's own country
 * sorted first.
 */
package com.quavenor.leaderboard.data.repository.left_panel

import com.quavenor.core.ButtonText
import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.SocketManager2
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.rx.BehaviorRelay
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.rx.toNullableResult
import com.quavenor.core.util.FlagResolver
import com.quavenor.core.util.NullableResult
import com.quavenor.leaderboard.data.requests.LeaderboardRequests
import io.reactivex.Flowable
import io.reactivex.Single
import models.LeaderboardCountryItem
import models.LeaderboardParams
import models.LeaderboardState

internal class LeaderboardLeftPanelRepositoryImpl(
    private val socketManager: SocketManager2,
    private val leaderboardRequests: LeaderboardRequests,
    private val authManager: IAuthManager,
    private val countryRepository: CountryRepository,
) : LeaderboardLeftPanelRepository {

    /**
     * Holds the latest submitted params; the distinctUntilChanged downstream means submitting
     * equal params again neither refetches nor toggles loading.
     */
    private val paramsSubject = BehaviorRelay.create<LeaderboardParams>()

    private val loadingSubject = BehaviorRelay.create<Boolean>()

    private val allPositionsSupplier: RxLiveStreamSupplier<NullableResult<LeaderboardState>, NullableResult<LeaderboardState>> = SocketManager2.createStreamSupplier(
        socketManager,
        streamName = "leaderboard_positions_supplier",
        streamSource = { params ->
            val userPositionSource = leaderboardRequests.fetchLeaderboardPosition(
                params.vipType,
                params.country.id,
                params.instrumentType,
            ).toFlowable()
            val initialTopPositionsSource = leaderboardRequests.fetchLeaderboardTop(
                params.vipType,
                params.country.id,
                params.instrumentType,
            ).toFlowable()
            val topPositionsStream = Flowable.concat(
                initialTopPositionsSource,
                leaderboardRequests
                    .observeTopPositionsChanged()
                    .filter { params.vipType == it.vipType && params.country.id == it.countryId && params.instrumentType == it.instrumentType }
                    .map { it.top }
            )
                .distinctUntilChanged()
            Flowable.combineLatest(userPositionSource, topPositionsStream) { userPosition, topPositions ->
                LeaderboardState(
                    userPosition = userPosition,
                    topPositions = topPositions,
                    params = params,
                )
            }
                .doOnNext {
                    // combineLatest emits only after both sources have emitted, so loading stays
                    // true until the user position and the initial top list have both arrived.
                    loadingSubject.onNext(false)
                }
        },
        paramsSource = paramsSubject
            .distinctUntilChanged()
            .observeOn(RxSchedulers.background)
            .doOnNext { loadingSubject.onNext(true) },
        toNullableResult,
    )

    override fun observeLoading(): Flowable<Boolean> = loadingSubject.observeOn(RxSchedulers.background)

    override fun getLeaderboardCountries(): Single<List<LeaderboardCountryItem>> {
        // Reads the current account once, then zips the profitable countries for its country with
        // the full country list.
        return authManager.getAccount()
            .firstOrError()
            .flatMap { profile ->
                Single.zip(
                    leaderboardRequests.fetchProfitableCountries(profile.countryId),
                    countryRepository.getCountries(true),
                ) { profitableCountries, allCountries ->
                    ArrayList<Country>().apply {
                        // Keeps the profitable-list order and drops any id missing from the full
                        // list; a repeated id in the profitable list is added once per occurrence.
                        profitableCountries.forEach { profitableCountry ->
                            allCountries
                                .find { profitableCountry.id == it.id }
                                ?.let { add(it) }
                        }
                    }
                        .sortedWith(countriesComparator(profile.countryId))
                        .map {
                            LeaderboardCountryItem(
                                id = it.id,
                                name = ButtonText.of(it.name),
                                flag = FlagResolver.resolve(it.isoCode)
                            )
                        }
                }
            }
    }

    override fun submitParams(params: LeaderboardParams) {
        paramsSubject.onNext(params)
    }

    /**
     * Equal consecutive results are dropped, so an update that yields the same state does not
     * re-emit to observers.
     */
    override fun observePositions(): Flowable<NullableResult<LeaderboardState>> {
        return allPositionsSupplier.stream()
            .distinctUntilChanged()
    }

    /**
     * true sorts before false under descending order, and sortedWith is stable, so the user's
     * country moves to the front while the rest keep their order; for example, ids [5, 7, 3] with
     * countryId 3 become [3, 5, 7].
     */
    private fun countriesComparator(countryId: Long): Comparator<Country> =
        compareByDescending { it.id == countryId }
}
