/*
 * Adapts MathProvider onto five server streams that an implementer supplies; the overrides only
 * forward or filter them. Total, margin, option and invest maths all come from observeGroupedMath,
 * and the last three are rebuilt by only with a test on instrument type, keeping the balance id.
 * Position and order figures pass straight through.
 */
package portfoliomath

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.AssetGroupTick
import com.quavenor.core.microservices.portfolio.response.AssetsState
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.PortfolioMath
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.provider.math.MathProvider
import com.quavenor.portfolio.provider.math.ServerMathProvider
import io.reactivex.Flowable
import portfolioitems.OrderPortfolioItem
import portfolioitems.PositionPortfolioItem

/**
 * Portfolio maths given as server streams; the totals of one kind of instrument are the grouped
 * totals rebuilt from that kind's groups.
 */
interface PortfolioMathProvider : MathProvider {
    fun observeGroupedMathLatest(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath>
    fun observeGroupedMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath>
    fun observeMathById(id: Long, groupBy: AssetGroupTick.Type): Flowable<PortfolioMath>
    fun observePositionsMath(positions: List<Position>): Flowable<List<PositionPortfolioItem>>
    fun observeOrdersMath(orders: List<Order>): Flowable<List<OrderPortfolioItem>>

    override fun getPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> =
        observeGroupedMath(groupBy)

    /**
     * Margin, option and invest each call observeGroupedMath again and filter its output, so they
     * differ only in the type test.
     */
    override fun getMarginPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> =
        observeGroupedMath(groupBy).map { it.only(InstrumentType::isMarginal) }

    override fun getOptionPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> =
        observeGroupedMath(groupBy).map { it.only(InstrumentType::isOption) }

    override fun getInvestPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> =
        observeGroupedMath(groupBy).map { it.only(InstrumentType::isInvest) }

    override fun getPositionMaths(positions: List<Position>): Flowable<List<PositionPortfolioItem>> =
        observePositionsMath(positions)

    override fun getOrderMaths(orders: List<Order>): Flowable<List<OrderPortfolioItem>> =
        observeOrdersMath(orders)

    /**
     * Rebuilds the totals from this math's items under its balance id, handing the builder a
     * filter that keeps items whose lazily held instrument type passes type.
     */
    private fun PortfolioMath.only(type: (InstrumentType) -> Boolean): PortfolioMath =
        ServerMathProvider.buildPortfolioMath(
            AssetsState(meta = AssetsState.Meta(balanceId), items = items)
        ) { type(it.lazyDelegate.value) }
}
