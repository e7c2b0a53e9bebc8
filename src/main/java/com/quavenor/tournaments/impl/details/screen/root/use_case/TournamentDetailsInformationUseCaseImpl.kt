/*
 * Turns a tournament's start and end timestamps into display strings for the details screen.
 * getInformation reads the tournament once from the repository. It formats each timestamp twice
 * with shared formatters, once in the default time zone and once in UTC, and passes the
 * description through unchanged.
 */
package com.quavenor.tournaments.impl.details.screen.root.use_case

import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.util.CurrentTimeProvider
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsInformation
import details.InformationUseCase
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import tournamentsdomain.TournamentRepository

@StabilityInferred(parameters = 0)
internal class TournamentDetailsInformationUseCaseImpl(
    private val currentTimeProvider: CurrentTimeProvider,
    private val tournamentRepository: TournamentRepository,
) : InformationUseCase {

    companion object {
        /**
         * Both patterns give the day, the short month name and 24-hour time, with US month names.
         * TIME_FORMAT keeps the JVM default time zone that was current when the companion was
         * initialised, while UTC_TIME_FORMAT is fixed to UTC.
         */
        private val TIME_FORMAT = SimpleDateFormat("dd MMM HH:mm", Locale.US)
        private val UTC_TIME_FORMAT = SimpleDateFormat("dd MMM HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    /**
     * firstOrError takes only the first tournament emitted and fails with NoSuchElementException
     * if the stream completes empty. Dates are multiplied by 1000, so they are read as epoch
     * seconds. For example, startDate 86400 becomes 86400000 ms, which formats as "02 Jan 00:00"
     * in UTC.
     */
    override fun getInformation(id: Long): Single<TournamentDetailsInformation> {
        return tournamentRepository
            .observeTournament(id)
            .firstOrError()
            .map { tournament ->
                TournamentDetailsInformation(
                    startTime = TIME_FORMAT.format(tournament.startDate * 1000),
                    startTimeUtc = UTC_TIME_FORMAT.format(tournament.startDate * 1000),
                    endTime = TIME_FORMAT.format(tournament.endDate * 1000),
                    endTimeUtc = UTC_TIME_FORMAT.format(tournament.endDate * 1000),
                    description = tournament.description,
                )
            }
    }
}
