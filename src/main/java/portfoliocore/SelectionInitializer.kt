package portfoliocore

import com.quavenor.portfolio.hor.PortfolioLastSelectionRepository
import com.quavenor.portfolio.hor.Selection
import io.reactivex.Flowable

/**
 * Builds [PortfolioLastSelectionRepository.selectionLazy]: the chosen sections, each pick passed on (a
 * pick of the stored section must reach a portfolio that fell back to another), the latest one replayed
 * to each new subscriber once connected (PortfolioLeftPanelHelper.subscribe keeps it connected and
 * makeSelectionStream reads the stored section from it). [id] picks the initializer; 0 is the only one.
 */
class SelectionInitializer(private val repository: PortfolioLastSelectionRepository, private val id: Int) :
    () -> Flowable<Selection> {

    override fun invoke(): Flowable<Selection> = repository.selections.replay(1).autoConnect()
}
