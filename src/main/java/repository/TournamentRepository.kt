package repository

/** See [tournamentsdomain.TournamentRepository]. */
typealias TournamentRepository = tournamentsdomain.TournamentRepository
