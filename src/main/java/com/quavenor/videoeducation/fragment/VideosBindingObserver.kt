package com.quavenor.videoeducation.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import education.SelectedCategory
import unnamed.VideosBinding

/**
 * Shows the selected category's title. When the category is cleared (back) the video list leaves:
 * its fragment is popped unless state is already saved.
 */
class VideosBindingObserver(private val binding: VideosBinding) : (SelectedCategory?) -> Unit {
    override fun invoke(value: SelectedCategory?) {
        if (value != null) {
            binding.title.text = value.title
            return
        }
        val fragment = FragmentManager.findFragment<Fragment>(binding.root)
        val manager = fragment.parentFragmentManager
        if (!manager.isStateSaved && !manager.isDestroyed) {
            manager.beginTransaction().remove(fragment).commit()
        }
    }
}
