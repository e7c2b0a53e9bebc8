/*
 * Shows a TemplateFragment that fills the screen and builds its arguments from the current tab.
 * The arguments are either a template id passed in the intent or a ChartConfig taken from the
 * tab's chart settings and display preferences. The fragment is added only on first creation, and
 * the screen finishes when no tab is current. Analytics and socket lifecycle observers are
 * registered afterwards.
 */
package com.quavenor.templates

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.R
import com.quavenor.charttools.IndicatorDeleter
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.charttools.templates.TemplateFragment
import com.quavenor.core.Core
import com.quavenor.core.data.model.chart.ChartColor
import com.quavenor.core.data.model.chart.ChartType
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.service.CombineLifecycleObserver
import ji.BaseActivity

class TemplateActivity : BaseActivity() {

    companion object {
        val TAG: String = TemplateActivity::class.java.name
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)

        setContentView(FrameLayout(this).apply {
            id = R.id.content
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            val intent = intent

            val session = TabHelper.instance().getCurrentTab()

            val args = if (session != null) {
                // A missing extra reads as -1, which selects the branch that builds a config from
                // the tab's live settings.
                val templateId = intent.getLongExtra("extra.templateId", -1L)
                if (templateId == -1L) {
                    val cfg = session.getSetting()!!

                    // Unknown ordinals fall back to the first enum value
                    val typeOrdinal = cfg.getType()
                    val types = ChartType.values()
                    val type = types.firstOrNull { it.ordinal == typeOrdinal } ?: types[0]
                    // Light settings map to ordinal 1 and dark ones to ordinal 0; for example,
                    // isDark() true gives 0, which matches colors[0].
                    val colorOrdinal = if (!cfg.isDark()) 1 else 0
                    val colors = ChartColor.values()
                    val color = colors.firstOrNull { it.ordinal == colorOrdinal } ?: colors[0]

                    val chartConfig = ChartConfig(
                        type,
                        color,
                        cfg.candleSize,
                        cfg.isAutoScaling,
                        cfg.isHeikenAshi,
                        OptionPrefsHolder.isShowTrades(),
                        IndicatorDeleter.isShowIndicators()
                    )

                    TemplateFragment.makeArgs(
                        session.id,
                        chartConfig
                    )
                } else {
                    TemplateFragment.makeArgs(
                        session.id,
                        templateId
                    )
                }
            } else null

            // finish() returns Unit, so this also leaves onCreate, and in that case neither
            // lifecycle observer below is registered.
            if (args == null) return finish()

            // Committed synchronously, so the fragment is attached before onCreate returns.
            supportFragmentManager.beginTransaction().add(
                R.id.content,
                TemplateFragment().apply { arguments = args },
                TemplateFragment.TAG
            ).commitNowAllowingStateLoss()
        }

        // Unlike the fragment, the observers are added on every creation, whether or not the
        // screen was restored.
        lifecycle.addObserver(
            AnalyticsLifecycleObserver(
                event = Core.getInstance()
                    .analytics
                    .buildEvent("chart-instruments_templates-settings")
            )
        )
        lifecycle.addObserver(CombineLifecycleObserver.socketLifecycleObserver)
    }
}
