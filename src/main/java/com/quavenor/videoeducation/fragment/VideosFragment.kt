/*
 * Builds the videos screen. It inflates the layout, binds its views by id, and logs an error and
 * returns no view if any view is missing. It then wires the back, search and close-search buttons
 * and the search field to the activity's VideoEducationViewModel. List setup is deferred to a
 * one-shot global layout listener, because it needs measured widths. Back pops from the fragment
 * manager are routed to the view model. The binding and viewModel fields are set in onCreateView
 * and read later by VideoClickListener and VideosLayoutListener, so neither may be used before the
 * view is created.
 */
package com.quavenor.videoeducation.fragment

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.analytics.Event
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.util.KeyboardUtil
import com.quavenor.videoeducation.VideoEducationViewModel
import mi.TransitionAnimatable
import unnamed.AnalyticsTracker
import unnamed.ClickListener
import unnamed.ErrorLogger
import unnamed.SimpleTextWatcher
import unnamed.ViewUtils
import unnamed.VideosBinding

class VideosFragment : IQFragment() {

    override val isVideosScreen: Boolean get() = true

    companion object {
        val TAG: String = VideosFragment::class.java.name

        fun navEntry(): NavigatorEntry =
            NavigatorEntry.from(VideosFragment::class.java, null, TAG)
    }

    /**
     * Both lateinit fields are assigned only after every view is found, so reading them after a
     * failed bind throws.
     */
    lateinit var binding: VideosBinding
    lateinit var viewModel: VideoEducationViewModel

    /**
     * Returning true reports the pop as consumed, which leaves backward navigation to
     * viewModel.navigateBack instead of the fragment manager.
     */
    override fun popBackStackConsumed(fragmentManager: FragmentManager?): Boolean {
        viewModel.navigateBack()
        return true
    }

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getAlphaSlideProvider(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video_education_videos, container, false)
        // Id of the view looked up last; reported when that view is missing
        var missingId = R.id.btnBack
        // The labelled run returns null at the first missing view and leaves missingId at that
        // view's id. For example, if searchInput is absent, missingId stays R.id.searchInput and
        // the later lookups never run.
        val views = run bind@{
            val btnBack = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.btnCloseSearch
            val btnCloseSearch = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.btnSearch
            val btnSearch = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.headerLayout
            val headerLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind null
            missingId = R.id.searchInput
            val searchInput = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@bind null
            missingId = R.id.searchLayout
            val searchLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = R.id.tagsList
            val tagsList = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind null
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.titleLayout
            val titleLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind null
            missingId = R.id.videosList
            val videosList = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind null
            // The inflated root is cast to LinearLayout, so the layout's root view must be one.
            VideosBinding(
                view as LinearLayout, btnBack, btnCloseSearch, btnSearch, headerLayout, searchInput,
                searchLayout, tagsList, title, titleLayout, videosList
            )
        }
        // Returning null gives the fragment no view, and binding and viewModel stay unset.
        if (views == null) {
            ErrorLogger.log("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return null
        }
        binding = views
        viewModel = VideoEducationViewModel.get(requireActivity())

        // One listener serves all three buttons and branches on the clicked view's id.
        val listener = object : ClickListener(0) {
            override fun onClicked(view: View) {
                if (view.id == R.id.btnBack) {
                    // The keyboard is hidden only while the fragment is attached to an activity;
                    // navigation back happens either way.
                    activity?.let { activity -> KeyboardUtil.hideKeyboard(activity) }
                    viewModel.navigateBack()
                } else if (view.id == R.id.btnSearch) {
                    // With a null videosHelper the search stays closed and no event is sent.
                    viewModel.videosHelper?.run {
                        searchVisible.value = true
                        AnalyticsTracker.track(
                            Event("button_pressed", "video-tutorials_section-search", sectionId.toDouble())
                        )
                    }
                } else if (view.id == R.id.btnCloseSearch) {
                    // Closing only flips the flag to false; the text in searchInput is left as
                    // typed.
                    viewModel.videosHelper?.searchVisible?.value = false
                }
            }
        }
        binding.btnBack.setOnClickListener(listener)
        binding.btnSearch.setOnClickListener(listener)
        binding.btnCloseSearch.setOnClickListener(listener)

        binding.run {
            headerLayout.layoutTransition = ViewUtils.createLayoutTransition()
            titleLayout.layoutTransition = ViewUtils.createLayoutTransition()
            videosList.setHasFixedSize(true)
            tagsList.setHasFixedSize(true)
            searchInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // Each edit hands the latest text to the helper's debouncer with debounce(250)
                    // instead of searching directly. A null helper or debouncer drops the edit.
                    viewModel.videosHelper?.searchDebouncer?.run {
                        query = s
                        debounce(250)
                    }
                }
            })
        }

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, even if the
        // fragment itself survives.
        viewModel.videos.observe(viewLifecycleOwner, Observer(VideosBindingObserver(binding)))

        // The grid's column count depends on the list's measured width, so adapter and layout
        // setup wait for the first layout pass.
        binding.run {
            root.viewTreeObserver.addOnGlobalLayoutListener(
                VideosLayoutListener(root, this@VideosFragment, binding = this)
            )
        }

        return binding.root
    }
}
