package banner

import com.quavenor.core.ButtonText

/** The cashback banner on the deposit methods: its two lines and whether tapping it does anything. */
data class CashbackBannerModel(
    val title: ButtonText,
    val subtitle: ButtonText,
    val actionsEnabled: Boolean
)
