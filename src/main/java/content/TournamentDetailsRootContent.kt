/*
 * Draws a tournament's details screen in Compose from read-only State holders, so the screen
 * recomposes whenever the caller updates any of them. The selected tab lives here and not in the
 * caller: a tap changes it and then reports the new tab through onTabClick. While isLoading holds,
 * only the title row and a spinner are drawn. Below the tabs, the information or the leaderboard
 * is drawn depending on the local tab, and the action button is drawn only while it is visible.
 */
package content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.ui.compose.button.IqButtonState
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsButton
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsInformation
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsLeaderboard
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsStatistics
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsStyle
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsTab
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsTime

/**
 * Resolves a LazyString with the Context of the current composition and turns the result into a
 * String for Text, so it can only be called from inside a composable.
 */
@Composable
private fun LazyString.text(): String = get(LocalContext.current).toString()

/**
 * A tournament's details: its name and close, the timer, the statistics and the prize pool link,
 * the information and leaderboard tabs, and the join/rebuy button while it is visible; a spinner
 * while the tournament loads. The Christmas style takes a festive background.
 */
@Composable
internal fun TournamentDetailsRootContent(
    title: State<String>,
    time: State<TournamentDetailsTime>,
    style: State<TournamentDetailsStyle>,
    button: State<TournamentDetailsButton>,
    statistics: State<TournamentDetailsStatistics>,
    information: State<TournamentDetailsInformation>,
    leaderboard: State<TournamentDetailsLeaderboard>,
    isLoading: State<Boolean>,
    onTabClick: (TournamentDetailsTab) -> Unit,
    onPrizePoolClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Only the CHRISTMAS style gets its own background colour; every other style falls back to the
    // default colour.
    val background = if (style.value == TournamentDetailsStyle.CHRISTMAS) Color(0xFF1B3A2B) else Color(0xFF1F2330)
    // Starts on INFORMATION and is saved with rememberSaveable, so the chosen tab survives
    // configuration changes; the caller cannot set it, and onTabClick only hears about it.
    var tab by rememberSaveable { mutableStateOf(TournamentDetailsTab.INFORMATION) }
    Column(Modifier.fillMaxWidth().background(background).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(title.value, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // The close action is plain clickable text rather than a button.
            Text(stringResource(R.string.tournament_close), color = Color(0xFFB0B8C8), modifier = Modifier.clickable(onClick = onCloseClick))
        }
        // return@Column ends only the Column's content lambda, so the title row stays on screen
        // and nothing below it is composed until loading ends.
        if (isLoading.value) {
            CircularProgressIndicator()
            return@Column
        }
        // The trim drops the joining space when either part is empty, so a title "Ends in" with
        // value "2h" gives "Ends in 2h", while an empty title gives just "2h".
        Text("${time.value.title.text()} ${time.value.value}".trim(), color = Color.White)
        // One row per statistics item, with the title pushed left and the value pushed right by
        // SpaceBetween.
        statistics.value.items.forEach { item ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(item.title.text(), color = Color(0xFFB0B8C8))
                Text(item.value.text(), color = Color.White)
            }
        }
        // The whole label, including the appended " ›", is the tap target for onPrizePoolClick.
        Text(
            stringResource(R.string.tournament_prize_pool) + " ›", color = Color(0xFFFF8A00),
            modifier = Modifier.clickable(onClick = onPrizePoolClick)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Tabs are drawn in enum order. INFORMATION gets the information label and any other
            // constant gets the leaderboard label. A tap updates the local tab before it calls
            // onTabClick.
            TournamentDetailsTab.values().forEach { each ->
                val name = if (each == TournamentDetailsTab.INFORMATION) R.string.tournament_information else R.string.tournament_leaderboard
                Text(
                    stringResource(name), color = if (each == tab) Color.White else Color(0xFF6D7587),
                    modifier = Modifier.clickable { tab = each; onTabClick(each) }
                )
            }
        }
        when (tab) {
            TournamentDetailsTab.INFORMATION -> {
                Text(stringResource(R.string.tournament_start_time) + ": " + information.value.startTime, color = Color.White)
                Text(stringResource(R.string.tournament_end_time) + ": " + information.value.endTime, color = Color.White)
                // A null description draws nothing.
                information.value.description?.let { Text(it, color = Color(0xFFB0B8C8)) }
            }
            TournamentDetailsTab.LEADERBOARD -> {
                // An empty leaderboard shows the no-places text, and the following forEach then
                // adds no rows.
                if (leaderboard.value.items.isEmpty()) Text(stringResource(R.string.tournament_no_places), color = Color(0xFFB0B8C8))
                leaderboard.value.items.forEach { row ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // The position and the name are joined as, for example, "3. name".
                        Text("${row.position.text()}. ${row.name.text()}", color = Color.White)
                        Text(row.value.text(), color = Color.White)
                    }
                }
            }
        }
        val action = button.value
        if (action.isVisible) {
            // The button is enabled only in DEFAULT. LOADING swaps the text for a spinner, and any
            // other state shows the text but disabled.
            Button(onClick = action.onClick, enabled = action.state == IqButtonState.DEFAULT, modifier = Modifier.fillMaxWidth()) {
                if (action.state == IqButtonState.LOADING) CircularProgressIndicator() else Text(action.text.text())
            }
        }
    }
}
