package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import com.quavenor.charttools.model.indicator.TradingSignal
import com.quavenor.core.microservices.videoeducation.response.Video
import com.quavenor.videoeducation.model.VideoEducationManager
import io.reactivex.disposables.Disposable

/**
 * The "How it works" tab of a trading-signal indicator: the education video that explains it
 * ([TradingSignal.videoId]) gives the description, the image and the video block.
 */
class InstructionsViewModel(inputData: IndicatorSettingsInputData) : ViewModel() {

    /** The tab's text and video block. */
    class Content(val description: String, val image: String?, val videoTitle: String, val videoDurationSec: Int)

    /** Which video the tab shows; [source] is its image, loaded ahead. */
    class Info(val videoId: Long?, val source: String?)

    private val signal = (inputData.meta as? ScriptedIndicator)?.let { TradingSignal.of(it.id) }

    var info: Info = Info(signal?.videoId, null)
        private set

    private val mutableContent = MutableLiveData<Content>()
    val content: LiveData<Content> = mutableContent

    private val loading: Disposable? = signal?.let { s ->
        VideoEducationManager.getVideo(s.videoId).subscribe({ video -> show(video) }, { })
    }

    private fun show(video: Video) {
        info = Info(video.id, video.image)
        mutableContent.postValue(Content(video.description, video.image, video.title, video.links.firstOrNull()?.duration ?: 0))
    }

    override fun onCleared() {
        loading?.dispose()
    }
}

class InstructionsViewModelFactory(
    @Suppress("unused") private val provider: ChartToolsProvider,
    private val inputData: IndicatorSettingsInputData
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = InstructionsViewModel(inputData) as T
}
