package com.quavenor.charttools

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.quavenor.R
import com.quavenor.charttools.constructor.IndicatorOutputViewModel
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.charttools.info.IndicatorInfoFragment
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.LibraryIndicator
import com.quavenor.charttools.model.indicator.constructor.Constructor
import com.quavenor.start.immediate
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The indicator overlay: its form's Apply hands the set-up indicator to the activity and closes the overlay. */
@RunWith(RobolectricTestRunner::class)
class IndicatorInfoTest {

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { immediate }
        IndicatorConstructors.register("SMA", Constructor.fromJson(JsonParser.parseString(
            """{"title": "Moving average", "inputs": [{"name": "period", "title": "Period", "type": "int", "value": "14", "min": 1, "max": 500}]}"""
        ).asJsonObject))
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        IndicatorConstructors.clear()
    }

    @Test
    fun applyPostsTheIndicatorAndClosesTheOverlay() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val applied = mutableListOf<ChartIndicator>()
        IndicatorOutputViewModel.get(activity).indicators.observeForever { applied += it }
        val overlay = IndicatorInfoFragment.newInstance(IndicatorSettingsInputData("tab-1", 1, LibraryIndicator("SMA", "SMA")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, overlay).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()

        // a plain indicator has no "How it works" tab: the tab strip is hidden
        assertEquals(android.view.View.GONE, overlay.requireView().findViewById<android.view.View>(R.id.indicatorInfoTabLayout)!!.visibility)
        assertEquals("Moving average", overlay.requireView().findViewById<TextView>(R.id.indicatorInfoTitle)!!.text.toString())
        overlay.requireView().findViewById<TextView>(R.id.indicatorInfoBtnApply)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("14", applied.single().params!!.get("period").asString)
        assertTrue(activity.supportFragmentManager.fragments.none { it is IndicatorInfoFragment })
    }
}
