package quantitypanel

import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.instrument.quantitytools.panel.QuantityPanelValueUseCaseImpl
import com.quavenor.margin.calculations.MarginCalculations
import java.math.BigDecimal
import java.math.RoundingMode
import unnamed.LabelFormatter

/**
 * The step buttons of a quantity panel: −more, −less, +less, +more. The small step is the asset's
 * quantity step (its minimum quantity when it has none) and the big one ten of them. A step moves
 * the quantity in use and keeps it within the limits.
 */
class QuantityButtonsUseCase(
    private val repo: QuantityTools,
    private val valueUseCase: QuantityPanelValueUseCaseImpl
) : QuantityButtonsProvider {

    private val lessStep: Double = repo.asset.qtyStep.takeIf { it > 0.0 } ?: repo.asset.minQty

    private val moreStep: Double = lessStep * BIG_STEPS

    val minusMoreStep: Double get() = -moreStep
    val minusLessStep: Double get() = -lessStep
    val plusLessStep: Double get() = lessStep
    val plusMoreStep: Double get() = moreStep

    override val firstLabel: String get() = label(minusMoreStep)
    override fun onFirstAction() = step(minusMoreStep)

    override val secondLabel: String get() = label(minusLessStep)
    override fun onSecondAction() = step(minusLessStep)

    override val thirdLabel: String get() = label(plusLessStep)
    override fun onThirdAction() = step(plusLessStep)

    override val fourthLabel: String get() = label(plusMoreStep)
    override fun onFourthAction() = step(plusMoreStep)

    private fun label(step: Double): String = LabelFormatter.format(step, 0, true, false, 237)

    fun step(delta: Double) {
        val scale = repo.asset.qtyScale
        val next = BigDecimal.valueOf(valueUseCase.currentQuantity).add(BigDecimal.valueOf(delta))
            .setScale(scale, RoundingMode.HALF_UP).toDouble()
        val quantity = MarginCalculations.applyLimits(next, repo.asset)
        valueUseCase.valueText.value = valueUseCase.format(quantity)
        valueUseCase.validationResult.value = valueUseCase.marginFormat.validate(quantity, repo.limits)
        repo.state.updateQuantity(quantity, repo.asset)
    }

    companion object {
        const val BIG_STEPS = 10
    }
}
