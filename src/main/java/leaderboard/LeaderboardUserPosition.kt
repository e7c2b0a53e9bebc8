package leaderboard

/**
 * The user's place on the leaderboard as the server answers it: filled with the position, or
 * empty when the answer carries an error (read by LeaderboardUserPositionDeserializer).
 */
abstract class LeaderboardUserPosition
