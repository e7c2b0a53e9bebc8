package unnamed

import com.quavenor.util.KeyboardUtil
import com.quavenor.videoeducation.fragment.VideosFragment

/**
 * Shows the search field instead of the title while search is on and gives it the keyboard; when
 * search goes off the typed text is cleared (so the full list comes back) and the keyboard hidden.
 * The int is the compiled dispatch index and picks nothing.
 */
class SearchStateUpdater(@Suppress("UNUSED_PARAMETER") index: Int, private val binding: VideosBinding, private val fragment: VideosFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ViewUtils.setVisible(binding.searchLayout, value)
        ViewUtils.setVisible(binding.titleLayout, !value)
        if (value) {
            binding.searchInput.requestFocus()
            KeyboardUtil.showKeyboard(fragment.context, binding.searchInput)
        } else {
            if (!binding.searchInput.text.isNullOrEmpty()) binding.searchInput.setText("")
            KeyboardUtil.hideKeyboard(fragment.context, binding.searchInput)
        }
    }
}
