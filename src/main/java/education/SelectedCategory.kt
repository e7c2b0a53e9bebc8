package education

/** The category whose videos the video list shows. */
data class SelectedCategory(val id: Long, val title: String)
