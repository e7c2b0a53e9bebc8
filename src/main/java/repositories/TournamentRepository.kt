package repositories

/** See [tournamentsdomain.TournamentRepository]. */
typealias TournamentRepository = tournamentsdomain.TournamentRepository
