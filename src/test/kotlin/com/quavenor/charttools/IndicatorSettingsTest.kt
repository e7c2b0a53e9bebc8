/*
 * Registers two constructors from JSON before each test and clears them afterwards: "SMA", with an
 * int period and a select source, and "Line", with a host input. Each test opens
 * IndicatorSettingsFragment inside a FragmentActivity, reads the view model's LiveData, and clicks
 * rows of indicatorSettingsList and items in the option sheets. The first test follows Apply as a
 * required select is filled and the period moves out of and back into range. The second
 * round-trips IndicatorSettingsInputData through a Parcel and checks that a figure's host input
 * lists the chart first, then the tab's indicators.
 */
package com.quavenor.charttools

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.quavenor.R
import com.quavenor.charttools.constructor.IndicatorSettingsFragment
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.charttools.constructor.InputHost
import com.quavenor.charttools.constructor.InputHostBottomSheet
import com.quavenor.charttools.constructor.InputSelectBottomSheet
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.Figure
import com.quavenor.charttools.model.indicator.LibraryIndicator
import com.quavenor.charttools.model.indicator.constructor.Constructor
import com.quavenor.start.immediate
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndicatorSettingsTest {

    @Before
    fun setUp() {
        // The immediate scheduler runs computation work on the calling thread, which is why the
        // asserts right after setText below need no looper idle.
        RxJavaPlugins.setComputationSchedulerHandler { immediate }
        // The period defaults to "14" with a range of 1 to 500. The source defaults to "", which
        // leaves it unfilled.
        IndicatorConstructors.register("SMA", Constructor.fromJson(JsonParser.parseString(
            """{"title": "Moving average", "inputs": [
                 {"name": "period", "title": "Period", "type": "int", "value": "14", "min": 1, "max": 500},
                 {"name": "source", "title": "Source", "type": "select", "value": "", "options": ["close", "open"]}]}"""
        ).asJsonObject))
        // The host defaults to "-1", which the second test expects as the chart, the first host at
        // index 0.
        IndicatorConstructors.register("Line", Constructor.fromJson(JsonParser.parseString(
            """{"title": "Trend line", "inputs": [{"name": "host", "title": "Draw on", "type": "host", "value": "-1"}]}"""
        ).asJsonObject))
    }

    @After
    fun tearDown() {
        // Resetting the schedulers and clearing the registrations keeps each test from seeing the
        // other's setup.
        RxJavaPlugins.reset()
        IndicatorConstructors.clear()
    }

    private fun open(inputData: IndicatorSettingsInputData): IndicatorSettingsFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = IndicatorSettingsFragment.newInstance(inputData)
        // android.R.id.content gives the fragment a container, so it gets a view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling after commitNow lets the first LiveData values and the list's rows exist before
        // the fragment is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * The !! fails the test if the list id is missing from the layout.
     */
    private fun list(fragment: IndicatorSettingsFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.indicatorSettingsList)!!

    @Test
    fun formAppliesOnlyWhenRequiredInputsAreValid() {
        val fragment = open(IndicatorSettingsInputData("tab-1", 76, LibraryIndicator("SMA", "SMA")))
        val viewModel = fragment.viewModel
        assertEquals("Moving average", fragment.requireView().findViewById<TextView>(R.id.indicatorSettingsTitle)!!.text.toString())
        // Values appear in the constructor's input order: period "14", then source "".
        assertEquals(listOf("14", ""), viewModel.inputs.value!!.map { (it as inputfields.ValueInput).value() })
        // The unchosen source is flagged and keeps Apply off.
        assertEquals(true, viewModel.hasUnfilledInputs.value)
        assertEquals(false, viewModel.canApply.value)

        // The option sheet lists the select input's options; the tapped one replaces the input.
        list(fragment).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragment.childFragmentManager.findFragmentByTag(InputSelectBottomSheet.TAG)!!
        val options = sheet.requireView().findViewById<RecyclerView>(R.id.list)!!
        assertEquals("Source", sheet.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(listOf("close", "open"), (0 until options.childCount).map { (options.getChildAt(it) as TextView).text.toString() })
        // Tapping the first option picks "close".
        options.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("close", (viewModel.inputs.value!![1] as inputfields.ValueInput).value())
        assertEquals(false, viewModel.isSheetShown.value)
        assertEquals(false, viewModel.hasUnfilledInputs.value)
        assertEquals(true, viewModel.canApply.value)

        // A period out of range turns Apply off again; a valid one turns it on.
        val period = list(fragment).getChildAt(0).findViewById<EditText>(R.id.indicatorInputValue)!!
        // "0" is below the minimum of 1, so Apply turns off. "20" lies within 1 to 500, so Apply
        // turns back on.
        period.setText("0")
        assertEquals(false, viewModel.canApply.value)
        period.setText("20")
        assertEquals(true, viewModel.canApply.value)
        assertEquals("20", (viewModel.inputs.value!![0] as inputfields.ValueInput).value())
    }

    @Test
    fun figureChoosesItsHostAmongTheChartAndTheTabIndicators() {
        // Id 5, titled "SMA 14", is the name the host sheet shows later.
        val sma = ChartIndicator(5, LibraryIndicator("SMA", "SMA"), title = "SMA 14")
        // tab-2 holds this one indicator, so its hosts become the chart (-1) followed by it (5).
        TabIndicatorsRepository.setIndicators("tab-2", listOf(sma))
        // The screen's arguments survive a parcel: meta, indicator and an empty (not null) host list.
        val line = ChartIndicator(9, Figure("Line", "Trend line"), JsonParser.parseString("{\"host\": \"-1\"}").asJsonObject)
        val parcel = android.os.Parcel.obtain()
        IndicatorSettingsInputData("tab-2", 76, line, true, emptyList()).writeToParcel(parcel, 0)
        // The parcel is rewound before reading; without this, reading would start at the end of
        // what was written.
        parcel.setDataPosition(0)
        val restored = IndicatorSettingsInputData.CREATOR.createFromParcel(parcel)
        // The restored data is compared with equals against a freshly built instance.
        assertEquals(IndicatorSettingsInputData("tab-2", 76, line, true, emptyList()), restored)
        // The form opens with the Line figure, so its single input is the host input from the Line
        // constructor.
        val fragment = open(IndicatorSettingsInputData("tab-2", 76, Figure("Line", "Trend line")))
        val host = fragment.viewModel.inputs.value!!.single() as InputHost
        assertEquals(listOf(-1, 5), host.hosts.map { it.id })
        // Index 0 is the chart, which matches the "-1" default.
        assertEquals(0, host.selectedIndex)

        // The host sheet lists the chart and the tab's indicators; a tap picks one and closes it.
        list(fragment).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragment.childFragmentManager.findFragmentByTag(InputHostBottomSheet.TAG) as InputHostBottomSheet
        val hosts = sheet.requireView().findViewById<RecyclerView>(R.id.list)!!
        assertEquals("Draw on", sheet.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(listOf("Chart", "SMA 14"), (0 until hosts.childCount).map { (hosts.getChildAt(it) as TextView).text.toString() })
        // Child 1 is "SMA 14", and picking it stores its id as the text "5".
        hosts.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picked = fragment.viewModel.inputs.value!!.single() as InputHost
        assertEquals("5", picked.toInputItem().value)
        assertEquals(false, fragment.viewModel.isSheetShown.value)
        // Looking up the tag returns null, so the sheet was removed rather than just hidden.
        assertEquals(null, fragment.childFragmentManager.findFragmentByTag(InputHostBottomSheet.TAG))
    }
}
