package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.opengl.GLES20
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.util.formatNumber
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingStep
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingAnimationHelper
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingTradeViewModel
import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingHighlighterState
import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingViewState
import com.quavenor.widget.gl.GLChartView
import constants.OptionsOnboardingDefaults
import java.time.Duration
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import onboardingbinding.OptionsOnboardingTradeBinding
import tradestate.AmountState
import tradestate.ExpirationState

// The options tutorial's trade screen (OptionsOnboardingTradeDialog): its bindings, its graph, its
// listeners and the observers that put the view model's state on screen.

/** A panel whose one bound view is its [text]. */
class ConstraintLayoutTextBinding(val root: ConstraintLayout, val text: TextView, @Suppress("unused") private val kind: Int)

class OptionsOnboardingRightPanelBinding(
    val root: ConstraintLayout,
    val amountLayout: ConstraintLayout,
    val amountValue: TextView,
    val buttonCall: TextView,
    val buttonPut: TextView,
    val callPutLayout: ConstraintLayout,
    val dimmingTradePanels: View,
    val expAndStrikeLayoutsShape: View,
    val expLayout: LinearLayout,
    val expTime: TextView,
    val profitLayout: ConstraintLayout,
    val profitPercent: TextView,
    val profitValue: TextView,
    val strikeValue: TextView,
)

class OptionsOnboardingTooltipBinding(
    val root: ConstraintLayout,
    val backBtn: View,
    val description: TextView,
    val interfaceTourBtn: View,
    val nextBtn: View,
    val restartBtn: View,
    val stepNumber: TextView,
    val title: TextView,
)

/** The screen's layout (dialog_options_onboarding_trade); its tooltip lies in [content]. */
class DialogOptionsOnboardingTradeBinding(
    val root: FrameLayout,
    val bottomPanel: ConstraintLayoutTextBinding,
    val content: ConstraintLayout,
    val expirationChooserViewStub: ViewStub,
    val glGraphView: GLChartView,
    val investmentKeyboardViewStub: ViewStub,
    val rightPanel: OptionsOnboardingRightPanelBinding,
    val skipTutorialBtn: TextView,
    val tooltipBinding: OptionsOnboardingTooltipBinding,
) : OptionsOnboardingTradeBinding(
    content, tooltipBinding.root, tooltipBinding.title, tooltipBinding.description, tooltipBinding.stepNumber,
    tooltipBinding.nextBtn, tooltipBinding.interfaceTourBtn, tooltipBinding.backBtn
)

/** The chart shows its last frame while the screen is paused and stays. */
class OptionsOnboardingGraphListener(private val fragment: Fragment, @Suppress("unused") private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = !fragment.isRemoving
}

// the graph

/** What the trade screen's view model is made from: the graph's store. */
class OptionsOnboardingTradeRepository(val store: injection.ViewModelFactory)

/** Makes the trade screen's view model for the tutorial's [source]. */
class OptionsOnboardingTradeViewModelFactory(
    private val repository: OptionsOnboardingTradeRepository,
    private val source: InterfaceOnboardingSource,
    private val showTutorialsHintOnSkip: Boolean,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        repository.store.create(source, showTutorialsHintOnSkip) as T
}

object TiramisuBundles {
    /** The screen's source argument (Android 13 and later). */
    @JvmStatic
    fun getSource(args: Bundle): InterfaceOnboardingSource? = args.getParcelable("SOURCE", InterfaceOnboardingSource::class.java)
}

/** The tutorial's chart: the chart engine is not in the build, so its surface is only cleared. */
object OptionsOnboardingChart {
    @JvmStatic
    fun createController(context: Context): GLChartView.Controller = object : GLChartView.Controller {
        private val background = CoreServices.getColor(R.color.options_onboarding_chart_background)

        override fun onSurfaceCreated(gl: GL10, config: EGLConfig) =
            GLES20.glClearColor(
                android.graphics.Color.red(background) / 255f, android.graphics.Color.green(background) / 255f,
                android.graphics.Color.blue(background) / 255f, 1f
            )

        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) = GLES20.glViewport(0, 0, width, height)
        override fun onDrawFrame(gl: GL10) = GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        override fun onTouch(event: MotionEvent): Boolean = false
        override fun pause() = Unit
        override fun resume() = Unit
    }
}

// the theme

/** A theme setting, read as it is now. */
class ThemeProperty(private val read: () -> Boolean) {
    val value: Boolean get() = read()
}

object ThemeFlags {
    /** Whether the app shows its dark theme (the system's night mode). */
    val propertyThemeDarkModeEnabled = ThemeProperty {
        CoreServices.appContext().resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}

object ThemeableDrawables {
    /** Tints [view]'s drawables with [tint] (none: their own colours). */
    @JvmStatic
    fun makeThemeableDrawables(view: TextView, tint: ColorStateList?) = TextViewCompat.setCompoundDrawableTintList(view, tint)
}

// the buttons

internal class NextStepClickListener(private val model: OptionsOnboardingTradeViewModel, @Suppress("unused") private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = model.moveToNextStep()
}

/** A tap on the tooltip of a step that only tells something moves on to the next step. */
internal class TooltipClickListener(private val model: OptionsOnboardingTradeViewModel) : View.OnClickListener {
    override fun onClick(v: View) {
        if (model.stepLiveData.value in TELLING_STEPS) model.moveToNextStep()
    }

    private companion object {
        val TELLING_STEPS = setOf(
            OptionsOnboardingStep.CHART_INFO, OptionsOnboardingStep.GOAL_INFO, OptionsOnboardingStep.EXPIRATION_INFO,
            OptionsOnboardingStep.INVESTMENT_INFO, OptionsOnboardingStep.PROFIT_INFO
        )
    }
}

internal class BackClickListener(private val model: OptionsOnboardingTradeViewModel, @Suppress("unused") private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = model.moveToPreviousStep()
}

/** The tutorial starts again from its first step. */
internal class RestartClickListener(private val model: OptionsOnboardingTradeViewModel, @Suppress("unused") private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = model.initialize()
}

internal class SkipTutorialClickListener(private val model: OptionsOnboardingTradeViewModel, @Suppress("unused") private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = model.finishOnboarding()
}

/** Call and Put place the practice trade, on the step that asks for it. */
internal open class TradeClickListener(private val model: OptionsOnboardingTradeViewModel) : View.OnClickListener {
    override fun onClick(v: View) {
        if (model.stepLiveData.value == OptionsOnboardingStep.TRADE_CHOICE) model.updateChartState(true)
    }
}

internal class CallClickListener(model: OptionsOnboardingTradeViewModel, @Suppress("unused") private val kind: Int) : TradeClickListener(model)
internal class PutClickListener(model: OptionsOnboardingTradeViewModel, @Suppress("unused") private val kind: Int) : TradeClickListener(model)

// the observers

/** The investment and the trade's amount. */
class BindingRenderer(private val binding: DialogOptionsOnboardingTradeBinding, @Suppress("unused") private val kind: Int) : (AmountState?) -> Unit {
    override fun invoke(state: AmountState?) {
        binding.rightPanel.amountValue.text = state?.amountText
    }
}

/** The profit the trade would make. */
class BindingUpdater(private val binding: DialogOptionsOnboardingTradeBinding, @Suppress("unused") private val kind: Int) : (AmountState?) -> Unit {
    override fun invoke(state: AmountState?) {
        binding.rightPanel.profitValue.text = state?.demoAmountText
        binding.rightPanel.profitPercent.text = CoreServices.getString(R.string.options_onboarding_profit_percent)
    }
}

/** The expiration, as minutes and seconds. */
class TextRenderer(private val view: TextView, @Suppress("unused") private val kind: Int) : (ExpirationState?) -> Unit {
    override fun invoke(state: ExpirationState?) {
        view.text = state?.duration?.let { "%02d:%02d".format(it.toMinutes(), it.seconds % 60) }
    }
}

class TextUpdater(private val view: TextView, @Suppress("unused") private val kind: Int) : (String?) -> Unit {
    override fun invoke(text: String?) {
        view.text = text
    }
}

/** Marks the right panel's part that the step is about, and dims the panel when none is. */
internal class OptionsOnboardingKeyboardObserver(
    private val binding: DialogOptionsOnboardingTradeBinding,
    @Suppress("unused") private val animationHelper: OptionsOnboardingAnimationHelper,
) : (OptionsOnboardingViewState?) -> Unit {
    override fun invoke(state: OptionsOnboardingViewState?) {
        if (state == null) return
        val panel = binding.rightPanel
        panel.expLayout.isActivated = state.expirationState != OptionsOnboardingHighlighterState.NONE
        panel.amountLayout.isActivated = state.profitViewState != OptionsOnboardingHighlighterState.NONE
        panel.profitLayout.isActivated = state.resultViewState != OptionsOnboardingHighlighterState.NONE
        panel.callPutLayout.isActivated = state.investmentViewState != OptionsOnboardingHighlighterState.NONE
        panel.dimmingTradePanels.isVisible = state == OptionsOnboardingViewState()
    }
}

/** A chooser inflated from its stub on its first step: one button per preset. */
open class PresetsHolder {
    private var view: LinearLayout? = null

    fun show(stub: ViewStub, presets: List<Pair<String, () -> Unit>>) {
        val list = view ?: (stub.inflate() as LinearLayout).also { view = it }
        list.removeAllViews()
        presets.forEach { (label, choose) ->
            val item = View.inflate(list.context, R.layout.item_options_onboarding_preset, null) as TextView
            item.text = label
            item.setOnClickListener { choose() }
            list.addView(item)
        }
        list.isVisible = true
        OptionsOnboardingAnimationHelper.showView(list)
    }

    fun hide() {
        view?.isVisible = false
    }
}

class InvestmentKeyboardHolder : PresetsHolder()
class ExpirationChooserHolder : PresetsHolder()

/** The investment keyboard is open on the investment choice. */
internal class InvestmentKeyboardStepObserver(
    private val holder: InvestmentKeyboardHolder,
    private val stub: ViewStub,
    @Suppress("unused") private val fragment: Fragment,
    private val model: OptionsOnboardingTradeViewModel,
    @Suppress("unused") private val animationHelper: OptionsOnboardingAnimationHelper,
) : (OptionsOnboardingStep?) -> Unit {
    override fun invoke(step: OptionsOnboardingStep?) {
        if (step != OptionsOnboardingStep.INVESTMENT_CHOICE) return holder.hide()
        holder.show(stub, OptionsOnboardingDefaults.AMOUNT_PRESETS.map { amount ->
            amount.formatNumber(0, OptionsOnboardingDefaults.CURRENCY.symbol, true, false, null) to { model.onAmountChosen(amount) }
        })
    }
}

/** The expiration chooser is open on the expiration choice. */
internal class ExpirationChooserStepObserver(
    private val holder: ExpirationChooserHolder,
    private val stub: ViewStub,
    @Suppress("unused") private val fragment: Fragment,
    private val model: OptionsOnboardingTradeViewModel,
    @Suppress("unused") private val animationHelper: OptionsOnboardingAnimationHelper,
) : (OptionsOnboardingStep?) -> Unit {
    override fun invoke(step: OptionsOnboardingStep?) {
        if (step != OptionsOnboardingStep.EXPIRATION_CHOICE) return holder.hide()
        holder.show(stub, OptionsOnboardingDefaults.EXPIRATION_PRESETS.map { duration: Duration ->
            CoreServices.formatString(R.string.options_onboarding_minutes, duration.toMinutes()) to { model.onExpirationChosen(duration) }
        })
    }
}
