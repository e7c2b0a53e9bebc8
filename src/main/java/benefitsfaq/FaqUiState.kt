package benefitsfaq

/** One row of the leaderboard benefits FAQ list. */
interface FaqUiState
