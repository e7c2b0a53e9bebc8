package unnamed

import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.quavenor.dialogs.whatsnew.WhatsNewViewModel
import com.quavenor.videoplayer.widget.TextureVideoView

/** The views of dialog_whats_new_video_autoplay_delegate. */
class VideoAutoplayBinding(
    private val rootView: FrameLayout,
    val progress: ProgressBar,
    val video: TextureVideoView,
    val kind: Int
) : ViewBinding {
    override val root: FrameLayout get() = rootView
}

/** The views of dialog_whats_new_video_delegate: the preview image, its veil and the play button. */
class VideoPreviewBinding(
    private val rootView: FrameLayout,
    val btnPlayVideo: ImageView,
    val image: ImageView,
    val videoVeil: View,
    val kind: Int
) : ViewBinding {
    override val root: FrameLayout get() = rootView
}

/** Once the video is ready the spinner goes and the video plays, looped. */
class VideoPreparedListener(
    private val binding: VideoAutoplayBinding,
    private val state: WhatsNewViewModel.State
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.isLooping = true
        binding.progress.visibility = View.GONE
        binding.video.start()
    }
}

/** Plays the video while the screen is started and lets it go with the screen. */
class VideoLifecycleObserver(private val binding: VideoAutoplayBinding) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) = binding.video.start()
    override fun onPause(owner: LifecycleOwner) = binding.video.pause()
    override fun onDestroy(owner: LifecycleOwner) = binding.video.release()
}

/** The play button of a video preview opens the video outside the app and reports "play_video". */
class PlayVideoClickListener(
    private val state: WhatsNewViewModel.State,
    private val fragment: androidx.fragment.app.Fragment,
    private val binding: VideoPreviewBinding,
    private val model: WhatsNewViewModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        val link = state.videoUrl ?: return
        runCatching {
            fragment.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link)))
        }
    }
}
