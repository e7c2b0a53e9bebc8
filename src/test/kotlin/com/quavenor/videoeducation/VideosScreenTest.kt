package com.quavenor.videoeducation

import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.quavenor.core.microservices.videoeducation.response.Category
import com.quavenor.core.microservices.videoeducation.response.Tag
import com.quavenor.core.microservices.videoeducation.response.Video
import com.quavenor.core.microservices.videoeducation.response.VideoLink
import com.quavenor.videoeducation.component.TagsAdapter
import com.quavenor.videoeducation.component.VideoItemsAdapter
import com.quavenor.videoeducation.fragment.VideosFragment
import com.quavenor.videoeducation.model.CategoryCatalog
import com.quavenor.videoplayer.VideoPlayerFragment
import education.VideoEducationRepository
import io.reactivex.Flowable
import com.quavenor.start.immediate
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class VideosScreenTest {

    private val basics = Tag(1, "Basics")
    private val risk = Tag(2, "Risk")
    private val category = Category(7, "Forex")
    private val pips = Video(1, "Pips per trade", categories = listOf(category), tags = listOf(basics))
    private val stopLoss = Video(2, "Stop loss basics", links = listOf(VideoLink(duration = 95, video = "video/2.mp4")),
        categories = listOf(category), tags = listOf(risk))
    private val trend = Video(3, "Trend lines", categories = listOf(category), tags = listOf(basics))
    private val catalog = CategoryCatalog(category, listOf(pips, stopLoss, trend), listOf(basics, risk))

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { immediate }
        VideoEducationRepository.catalogs = Flowable.just(listOf(catalog))
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        VideoEducationRepository.catalogs = Flowable.never()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun shownTitles(fragment: VideosFragment): List<String> =
        (fragment.binding.videosList.adapter as VideoItemsAdapter).items.orEmpty().map { it.video.title }

    @Test
    fun listSearchesFiltersByTagAndGoesBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = VideoEducationViewModel.get(activity)
        viewModel.openCategory(catalog)
        val fragment = VideosFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        assertEquals("Forex", fragment.binding.title.text.toString())
        assertEquals(listOf("Pips per trade", "Stop loss basics", "Trend lines"), shownTitles(fragment))
        // Two columns of 160x86 cells fit in 360dp less padding.
        assertEquals(2, (fragment.binding.videosList.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)

        // The query is taken 250 ms after the last edit; candidates come from words starting with its
        // first letter, then the whole query must be in the title.
        fragment.binding.searchInput.setText("tr")
        idle(100)
        assertEquals(3, shownTitles(fragment).size)
        idle(200)
        assertEquals(listOf("Pips per trade", "Trend lines"), shownTitles(fragment))
        fragment.binding.searchInput.setText("oss")
        idle(300)
        assertEquals(emptyList<String>(), shownTitles(fragment))
        fragment.binding.searchInput.setText("")
        idle(300)

        // A tag chip filters by its tag; tapping it again clears the filter.
        val tags = fragment.binding.tagsList
        assertEquals(View.VISIBLE, tags.visibility)
        assertEquals(listOf("Basics", "Risk"), (tags.adapter as TagsAdapter).items.map { it.tag.title })
        tags.getChildAt(1).performClick()
        idle()
        assertEquals(listOf("Stop loss basics"), shownTitles(fragment))
        assertEquals(true, (tags.adapter as TagsAdapter).items[1].selected)
        tags.getChildAt(1).performClick()
        idle()
        assertEquals(3, shownTitles(fragment).size)

        // The search button shows the search field with the keyboard; closing it hides both.
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        fragment.binding.btnSearch.performClick()
        idle(600)
        assertEquals(View.VISIBLE, fragment.binding.searchLayout.visibility)
        assertEquals(true, keyboard.isSoftInputVisible)
        fragment.binding.btnCloseSearch.performClick()
        idle(600)
        assertEquals(View.VISIBLE, fragment.binding.titleLayout.visibility)
        assertEquals(false, keyboard.isSoftInputVisible)

        // Back clears the category and the list leaves.
        assertEquals(true, fragment.handleBackPress())
        idle()
        assertNull(viewModel.videos.value)
        assertNull(viewModel.videosHelper)
        assertEquals(false, fragment.isAdded)
    }

    @Test
    fun tappedVideoPlaysFullScreenOverTheList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        VideoEducationViewModel.get(activity).openCategory(catalog)
        val fragment = VideosFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val flagsBefore = activity.window.decorView.systemUiVisibility

        fragment.binding.videosList.getChildAt(1).performClick()
        idle()
        val player = activity.supportFragmentManager.findFragmentByTag(VideoPlayerFragment.TAG) as VideoPlayerFragment
        assertEquals(2L, player.videoId)
        // Sticky immersive while the player is started; the earlier flags come back when it leaves.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        activity.supportFragmentManager.popBackStackImmediate()
        idle()
        assertEquals(flagsBefore, activity.window.decorView.systemUiVisibility)
        assertEquals(true, fragment.isVisible)
    }
}
