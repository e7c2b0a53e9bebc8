package com.quavenor.popups_api

import android.content.Context
import com.quavenor.R

/** What the trading-restricted dialog says, read from [context]'s resources; its one button closes it. */
class SimpleDialogContent(context: Context) {
    val title: CharSequence = context.getString(R.string.trading_restricted_title)
    val text: CharSequence = context.getString(R.string.trading_restricted_text)
    val buttonLabel: CharSequence = context.getString(R.string.ok)
}
