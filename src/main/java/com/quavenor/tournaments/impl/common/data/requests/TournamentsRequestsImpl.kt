/*
 * Builds every tournament server call, either as a one-off request that returns a Single or as an
 * event subscription that returns a Flowable. Each method asks a factory for a named request or
 * event and passes a Gson TypeToken so the reply is parsed into the right model. It then sets
 * parameters as value then key, pins version "1.0", and finishes with exec or build. Register and
 * rebuy use handled requests with CancelErrorHandler and drop the reply, yielding only completion
 * or error.
 */
package com.quavenor.tournaments.impl.common.data.requests

import com.google.gson.reflect.TypeToken
import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentParams
import com.quavenor.tournaments.impl.common.data.model.TournamentPosition
import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import com.quavenor.tournaments.impl.common.data.model.TournamentStatusInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentUserRegistered
import com.quavenor.tournaments.impl.common.data.model.TournamentWinners
import connection.CancelErrorHandler
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.connect.compat.BusEventFactory
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Locale
import tournamentsdata.TournamentsRequests

class TournamentsRequestsImpl(
    private val eventBuilderFactory: BusEventFactory,
    private val requestBuilderFactory: BusRequestFactory,
) : TournamentsRequests {
    /**
     * The anonymous TypeToken subclass keeps the full List<TournamentInfo> type, which erasure
     * would otherwise lose, so Gson can parse a list of models.
     */
    override fun getTournaments(status: List<TournamentStatus>): Single<List<TournamentInfo>> =
        requestBuilderFactory
            .createRequest<List<TournamentInfo>>(
                "get-tournaments-info",
                object : TypeToken<List<TournamentInfo>>() {}.type
            )
            .apply {
                // Read at call time, so a later change of default locale affects the next request;
                // for an English locale this sends "en".
                putParam(Locale.getDefault().language, "locale")
                // Statuses go as their serverValue, in list order; an empty list maps to an empty
                // parameter value.
                putParam(status.map { it.serverValue }, "status")
                // The list asks for the short form, while getTournament below sends true to get
                // the full record of one tournament.
                putParam(false, "full_info")
                version = "1.0"
            }
            .exec()

    /**
     * Uses the same server method as the list call, but narrowed by id and parsed as a single
     * TournamentInfo rather than a list.
     */
    override fun getTournament(tournamentId: Long): Single<TournamentInfo> =
        requestBuilderFactory
            .createRequest<TournamentInfo>("get-tournaments-info", object : TypeToken<TournamentInfo>() {}.type)
            .apply {
                putParam(tournamentId, "id")
                putParam(Locale.getDefault().language, "locale")
                putParam(true, "full_info")
                version = "1.0"
            }
            .exec()

    override fun getTournamentWinners(tournamentId: Long): Single<TournamentWinners> =
        requestBuilderFactory
            .createRequest<TournamentWinners>(
                "get-tournament-winners",
                object : TypeToken<TournamentWinners>() {}.type
            )
            .apply {
                putParam(tournamentId, "tournament_id")
                version = "1.0"
            }
            .exec()

    /**
     * ignoreElement discards the parsed reply, so callers learn only of success or of whatever
     * error remains after CancelErrorHandler.
     */
    override fun registerInTournament(tournamentId: Long): Completable =
        requestBuilderFactory
            .createHandledRequest("register-in-tournament-new", CancelErrorHandler.errorHandler)
            .apply {
                putParam(tournamentId, "tournament_id")
                putParam(true, "force")
                version = "1.0"
            }
            .exec()
            .ignoreElement()

    override fun rebuyInTournament(tournamentId: Long): Completable =
        requestBuilderFactory
            .createHandledRequest("rebuy-in-tournament-new", CancelErrorHandler.errorHandler)
            .apply {
                putParam(tournamentId, "tournament_id")
                putParam(true, "force")
                version = "1.0"
                // Unlike registration, rebuy turns off backoff for this request.
                backoffEnabled = false
            }
            .exec()
            .ignoreElement()

    /**
     * Each call asks the factory for a new event builder; the name selects the server event and
     * the TypeToken selects its payload model.
     */
    override fun getTournamentCreatedUpdates(): Flowable<TournamentInfo> =
        eventBuilderFactory
            .createEvent<TournamentInfo>("tournament-created", object : TypeToken<TournamentInfo>() {}.type)
            .apply {
                version = "1.0"
            }
            .build()

    override fun getTournamentParamsUpdates(): Flowable<TournamentParams> =
        eventBuilderFactory
            .createEvent<TournamentParams>(
                "tournament-params-changed",
                object : TypeToken<TournamentParams>() {}.type
            )
            .apply {
                version = "1.0"
            }
            .build()

    override fun getUserRegisteredUpdates(): Flowable<TournamentUserRegistered> =
        eventBuilderFactory
            .createEvent<TournamentUserRegistered>(
                "user-registered-in-tournament",
                object : TypeToken<TournamentUserRegistered>() {}.type
            )
            .apply {
                version = "1.0"
            }
            .build()

    override fun getTournamentWinnersUpdates(): Flowable<TournamentWinners> =
        eventBuilderFactory
            .createEvent<TournamentWinners>(
                "tournament-winners-changed",
                object : TypeToken<TournamentWinners>() {}.type
            )
            .apply {
                version = "1.0"
            }
            .build()

    override fun getTournamentStatusUpdates(): Flowable<TournamentStatusInfo> =
        eventBuilderFactory
            .createEvent<TournamentStatusInfo>(
                "tournament-status-changed",
                object : TypeToken<TournamentStatusInfo>() {}.type
            )
            .apply {
                version = "1.0"
            }
            .build()

    /**
     * Reports changes in the user's own tournament position, unlike the tournament-wide events
     * above.
     */
    override fun getTournamentPositionUpdates(): Flowable<TournamentPosition> =
        eventBuilderFactory
            .createEvent<TournamentPosition>(
                "user-tournament-position-changed",
                object : TypeToken<TournamentPosition>() {}.type
            )
            .apply {
                version = "1.0"
            }
            .build()
}
