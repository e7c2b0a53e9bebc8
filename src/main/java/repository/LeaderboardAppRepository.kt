package repository

/** See [ox.LeaderboardAppRepository]. */
typealias LeaderboardAppRepository = ox.LeaderboardAppRepository
