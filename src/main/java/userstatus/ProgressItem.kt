package userstatus

/**
 * The user is below the top list: [pnlToTop] more profit reaches its last place; [progress] is the
 * user's profit as a share (0–100) of that place's profit.
 */
data class ProgressItem(val pnlToTop: Double, val progress: Int)
