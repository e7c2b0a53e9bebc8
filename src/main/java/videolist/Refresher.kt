package videolist

/** Starts a reload of the video list; [onRefresh] marks the list as loading. */
class Refresher(private val onRefresh: () -> Unit) {
    fun refresh() = onRefresh()
}
