package welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.core.ui.compose.TradeRoomDialog
import com.quavenor.core.ui.compose.clickableArea

/** The one-page welcome: title, question and the two levels; [close] ends it. */
@Composable
fun WelcomeV2Content(
    close: () -> Unit,
    experienced: () -> Unit,
    beginner: () -> Unit,
) {
    TradeRoomDialog {
        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.general_onboarding_welcome_title),
                    color = colorResource(R.color.text_primary_default),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Image(
                    modifier = Modifier.clickableArea(onClick = close),
                    painter = painterResource(R.drawable.ic_close_white_24dp_rounded),
                    contentDescription = null,
                )
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.general_onboarding_welcome_description),
                color = colorResource(R.color.text_primary_default),
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.general_onboarding_welcome_question),
                color = colorResource(R.color.text_primary_default),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                Button(
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.surface_4_default)),
                    onClick = experienced,
                ) {
                    Text(text = stringResource(R.string.general_onboarding_experienced), color = colorResource(R.color.text_primary_default))
                }
                Spacer(Modifier.width(8.dp))
                Button(
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.surface_4_default)),
                    onClick = beginner,
                ) {
                    Text(text = stringResource(R.string.general_onboarding_beginner), color = colorResource(R.color.text_primary_default))
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}
