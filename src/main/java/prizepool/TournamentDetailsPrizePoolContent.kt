/*
 * Draws the prize pool page from a State holder; because the body reads state.value, a new value
 * recomposes the whole page. Every text arrives as a LazyString and is resolved with the current
 * Android context at composition time. The layout is a header row, then the description, then one
 * row per pool entry.
 */
package prizepool

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quavenor.R
import com.quavenor.tournaments.impl.details.screen.prize_pool.model.TournamentDetailsPrizePoolData

/** A tournament's prize pool page: back and close, the total, and a row per place with its prize. */
@Composable
internal fun TournamentDetailsPrizePoolContent(
    state: State<TournamentDetailsPrizePoolData>,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Taken once per composition and passed to every LazyString.get below.
    val context = LocalContext.current
    Column(Modifier.fillMaxWidth().padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Only the label itself is clickable, not the whole row; the back label gets an arrow
            // glyph in front, and both labels share the same grey.
            Text("‹ " + stringResource(R.string.tournament_back), color = Color(0xFFB0B8C8), modifier = Modifier.clickable(onClick = onBackClick))
            Text(stringResource(R.string.tournament_close), color = Color(0xFFB0B8C8), modifier = Modifier.clickable(onClick = onCloseClick))
        }
        Text(state.value.description.get(context).toString(), color = Color.White)
        // Rows keep the order of the pool's entries. An empty pool draws only the header and the
        // description.
        state.value.prizePool.prizePool.forEach { entry ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Places sit on the left and the prize on the right, because SpaceBetween pushes
                // the two texts to opposite edges.
                Text(entry.places.get(context).toString(), color = Color.White)
                Text(entry.prize.get(context).toString(), color = Color.White)
            }
        }
    }
}
