package leaderboard

import com.google.gson.annotations.JsonAdapter
import com.quavenor.leaderboard.data.models.LeaderboardUserPositionDeserializer

/**
 * The user's place on the leaderboard as the server answers it: filled with the position, or
 * empty when the answer carries an error (read by LeaderboardUserPositionDeserializer).
 */
@JsonAdapter(LeaderboardUserPositionDeserializer::class)
abstract class LeaderboardUserPosition
