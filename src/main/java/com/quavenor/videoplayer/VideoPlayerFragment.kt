package com.quavenor.videoplayer

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.videoeducation.fragment.url
import com.quavenor.videoeducation.model.VideoEducationManager
import di.AppSchedulers
import education.VideoEducationRepository
import io.reactivex.disposables.Disposable

/**
 * Plays one education video over the video list. It is opened with the video's id and the screen
 * rect of the tapped thumbnail (where the player grows from), and is removed by back. While it is
 * started the screen is sticky immersive ([SystemUiController]).
 */
class VideoPlayerFragment : IQFragment() {

    private var loading: Disposable? = null

    /** The window's system UI flags from before the player went full screen, kept across recreation. */
    private var initialFlags = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialFlags = savedInstanceState?.getInt(STATE_INITIAL_FLAGS) ?: requireActivity().window.decorView.systemUiVisibility
        SystemUiController(this, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_INITIAL_FLAGS, initialFlags)
    }

    val videoId: Long get() = requireArguments().getLong(ARG_VIDEO_ID)

    /** The tapped thumbnail's rect in window coordinates, or null when it was not on screen. */
    val startRect: Rect? get() = requireArguments().getParcelable(ARG_START_RECT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_video_player, container, false)
        val videoView = view.findViewById<VideoView>(R.id.videoView)!!
        videoView.setMediaController(MediaController(view.context).also { it.setAnchorView(videoView) })
        startRect?.let { rect ->
            view.pivotX = rect.exactCenterX()
            view.pivotY = rect.exactCenterY()
            view.scaleX = 0.3f
            view.scaleY = 0.3f
            view.animate().scaleX(1f).scaleY(1f).setDuration(250L).start()
        }
        loading = VideoEducationRepository.getVideo(videoId)
            .observeOn(AppSchedulers.ui)
            .subscribe({ video ->
                val url = video.url
                if (url != null) {
                    videoView.setVideoURI(Uri.parse(url))
                    videoView.start()
                    // a played video is no longer new (the list drops its "new" mark)
                    VideoEducationManager.watchVideo(videoId).subscribe({}, { error -> android.util.Log.e(TAG, "Video $videoId not marked watched", error) })
                }
            }, { error -> android.util.Log.e(TAG, "Video $videoId not loaded", error) })
        return view
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    companion object {
        val TAG: String = VideoPlayerFragment::class.java.name
        private const val ARG_VIDEO_ID = "arg.videoId"
        private const val ARG_START_RECT = "arg.startRect"
        private const val STATE_INITIAL_FLAGS = "state.initialFlags"

        @JvmStatic
        fun newInstance(videoId: Long, startRect: Rect?): VideoPlayerFragment = VideoPlayerFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_VIDEO_ID, videoId)
                putParcelable(ARG_START_RECT, startRect)
            }
        }
    }
}
