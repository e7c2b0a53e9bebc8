/*
 * On creation, maps a scripted indicator to its trading signal and requests the "get-videos" list
 * for the device language on the mobile platform. It then publishes the matching video's
 * description, image, title and duration through content. For an indicator that is not a
 * ScriptedIndicator, no request is made and content never gets a value. Info holds only the video
 * id until the video is found.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import com.quavenor.charttools.model.indicator.TradingSignal
import com.quavenor.core.CoreServices
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * The "How it works" tab of a trading-signal indicator: the education video that explains it
 * ([TradingSignal.videoId], from the server's "get-videos") gives the description, the image and
 * the video block.
 */
class InstructionsViewModel(inputData: IndicatorSettingsInputData) : ViewModel() {

    /** The tab's text and video block. */
    class Content(val description: String, val image: String?, val videoTitle: String, val videoDurationSec: Int)

    /** Which video the tab shows: [source] is its image (loaded ahead), [videoUrl] what plays. */
    class Info(val videoId: Long?, val source: String?, val videoUrl: String?)

    private val signal = (inputData.meta as? ScriptedIndicator)?.let { TradingSignal.of(it.id) }

    var info: Info = Info(signal?.videoId, null, null)
        private set

    private val mutableContent = MutableLiveData<Content>()
    val content: LiveData<Content> = mutableContent

    /**
     * The request starts in the initializer, as soon as the model exists, and errors are
     * swallowed, leaving content empty. A video matches when its "id" equals the signal's videoId;
     * if none matches, nothing changes.
     */
    private val loading: Disposable? = signal?.let { s ->
        CoreServices.requests().create<JsonArray>("get-videos", JsonArray::class.java)
            .version("2.0")
            .param(Locale.getDefault().language, "locale")
            .param("mobile", "platform")
            .exec()
            .subscribe({ videos ->
                videos.map { it.asJsonObject }.firstOrNull { it.get("id")?.asLong == s.videoId }?.let(::show)
            }, { })
    }

    private fun show(video: JsonObject) {
        val link = video.getAsJsonArray("links")?.firstOrNull()?.asJsonObject
        // A JSON null image becomes null instead of making asString fail.
        val image = video.get("image")?.takeUnless { it.isJsonNull }?.asString
        info = Info(video.get("id").asLong, image, link?.get("video")?.asString)
        // postValue allows delivery from the subscription's thread. A missing description or title
        // becomes an empty string, and a missing duration becomes 0.
        mutableContent.postValue(Content(
            video.get("description")?.asString.orEmpty(), image, video.get("title")?.asString.orEmpty(),
            link?.get("duration")?.asInt ?: 0
        ))
    }

    override fun onCleared() {
        // Disposes the request so a late reply no longer reaches show after the model is cleared.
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
