/*
 * Implements the leaderboard contract on the shared CoreServices request and event layers. Each
 * fetch builds a named request, attaches its filters as named parameters, pins version 1.0 and
 * executes it to a Single. Each observer subscribes to a named server event and yields a Flowable
 * of the given model class. List responses are decoded through precomputed Gson types held in the
 * companion object.
 */
package com.quavenor.leaderboard.data.requests

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.leaderboard.data.models.LeaderboardInstrumentType
import com.quavenor.leaderboard.data.models.LeaderboardPositionMove
import com.quavenor.leaderboard.data.models.LeaderboardProfitableCountry
import com.quavenor.leaderboard.data.models.LeaderboardTopPosition
import com.quavenor.leaderboard.data.models.LeaderboardTopPositionsChanged
import com.quavenor.leaderboard.data.models.LeaderboardVipType
import io.reactivex.Flowable
import io.reactivex.Single
import leaderboard.LeaderboardUserPosition

class LeaderboardRequestsImpl : LeaderboardRequests {

    override fun fetchProfitableCountries(userCountryId: Long): Single<List<LeaderboardProfitableCountry>> {
        return CoreServices.requests()
            .createRequest<List<LeaderboardProfitableCountry>>("get-profitable-countries", PROFITABLE_COUNTRIES_TYPE)
            .apply {
                // country_id is the wire name, and the other two fetches reuse it, so a rename
                // must match the server.
                addParam(userCountryId, "country_id")
                version = "1.0"
            }
            .exec()
    }

    override fun fetchLeaderboardTop(vipType: LeaderboardVipType, userCountryId: Long, instrumentType: LeaderboardInstrumentType): Single<List<LeaderboardTopPosition>> {
        return CoreServices.requests()
            .createRequest<List<LeaderboardTopPosition>>("get-leaderboard-top", LEADERBOARD_TOP_POSITIONS_TYPE)
            .apply {
                // Enum values are handed to addParam as they are, and addParam decides how they
                // are written.
                addParam(vipType, "type")
                addParam(userCountryId, "country_id")
                addParam(instrumentType, "instrument_type")
                version = "1.0"
            }
            .exec()
    }

    override fun observeTopPositionsChanged(): Flowable<LeaderboardTopPositionsChanged> {
        return CoreServices.events().createEvent(LeaderboardTopPositionsChanged::class.java, "leaderboard-top-changed").build()
    }

    override fun observePositionMoves(): Flowable<LeaderboardPositionMove> {
        return CoreServices.events().createEvent(LeaderboardPositionMove::class.java, "leaderboard-position-move").build()
    }

    /**
     * A single-object result needs no TypeToken, so the plain class is passed, with the class
     * before the name, unlike the list calls above.
     */
    override fun fetchLeaderboardPosition(vipType: LeaderboardVipType, userCountryId: Long, instrumentType: LeaderboardInstrumentType): Single<LeaderboardUserPosition> {
        return CoreServices.requests()
            .createRequest(LeaderboardUserPosition::class.java, "get-leaderboard-position")
            .apply {
                addParam(vipType, "type")
                addParam(userCountryId, "country_id")
                addParam(instrumentType, "instrument_type")
                version = "1.0"
            }
            .exec()
    }

    companion object {
        /**
         * Generic type arguments are erased at runtime, so an anonymous TypeToken subclass keeps
         * the full List type and Gson can build the right element type.
         */
        val PROFITABLE_COUNTRIES_TYPE = object : TypeToken<List<LeaderboardProfitableCountry>>() {

        }.type

        val LEADERBOARD_TOP_POSITIONS_TYPE = object : TypeToken<List<LeaderboardTopPosition>>() {

        }.type
    }
}
