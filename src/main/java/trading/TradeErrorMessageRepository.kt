package trading

import com.quavenor.dto.ToastEntity
import com.quavenor.portfolio.PortfolioManager
import io.reactivex.Flowable

/** The trade errors to tell the user of: each rejected order, with the reason the server gave. */
class TradeErrorMessageRepository(private val portfolio: PortfolioManager) {
    fun errors(): Flowable<ToastEntity> =
        portfolio.getRejectedOrders().map { ToastEntity(it.rejectStatus?.serverValue ?: "rejected") }
}
