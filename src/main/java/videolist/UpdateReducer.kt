package videolist

import com.quavenor.videoeducation.VideosHelper.Update
import io.reactivex.functions.BiFunction

/**
 * Folds the video list's updates into one state. A tag update selects that tag, or clears it when
 * it is already selected; a search update replaces the query; any other update brings the
 * category's tags and videos and keeps the query and tag.
 */
class UpdateReducer : BiFunction<Update, Update, Update> {
    override fun apply(state: Update, update: Update): Update = when {
        update.tag != null ->
            Update(state.tags, state.videos, state.constraint, if (update.tag == state.tag) null else update.tag)
        update.constraint != null ->
            Update(state.tags, state.videos, update.constraint, state.tag)
        else ->
            Update(update.tags, update.videos, state.constraint, state.tag?.takeIf { it in update.tags })
    }
}
