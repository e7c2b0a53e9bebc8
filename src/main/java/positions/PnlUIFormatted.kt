package positions

import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.portfolio.position.Position

/** The position's running PnL (its net delta) as the UI shows it: signed, two decimals. */
fun Position.getPnlUIFormatted(): String = CurrencyFormatter.formatNumber(true, 2, netDelta)
