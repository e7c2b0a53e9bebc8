/*
 * Handles navigation for take-profit and stop-loss input. enableInput switches the shared
 * TpslInputState input and hands back its take-profit and stop-loss streams. The keyboard openers
 * return actions that, when run with a fragment, add a keyboard screen to the popup container and
 * push it onto the back stack.
 */
package com.quavenor.dialog.tpsl

import com.quavenor.R
import com.quavenor.core.ext.fmSelf as fm
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.fragment.PriceKeyboardFragment
import com.quavenor.fragment.rightpanel.margin.keyboard.QuantityKeyboardFragment
import com.quavenor.tpsl.TpslNavigation
import io.reactivex.Flowable
import ne.ctx
import tpslinput.TpslInputState

object TpslRouter : TpslNavigation {

    /**
     * The same two streams are returned whether input is being enabled or disabled.
     */
    override fun enableInput(enabled: Boolean): Pair<Flowable<Double?>, Flowable<Double?>> {
        with(TpslInputState.inputSwitch) {
            if (enabled) enable() else disable()
        }
        return TpslInputState.takeProfit to TpslInputState.stopLoss
    }

    /**
     * Nothing is shown until the returned lambda is called. The plain commit throws if that
     * happens after the fragment manager has saved its state.
     */
    override fun openPriceKeyboard(asset: MarginAsset, value: Double): (IQFragment) -> Unit = { fragment ->
        val entry = PriceKeyboardFragment.newEntry(asset.instrumentType, asset.assetId, value, false, false, false)
        fragment.fm.beginTransaction()
            .add(R.id.popup, entry.createFragment(fragment.ctx))
            .addToBackStack(entry.tag)
            .commit()
    }

    override fun openQuantityKeyboard(asset: MarginAsset, initValue: Double): (IQFragment) -> Unit = { fragment ->
        val entry = QuantityKeyboardFragment.newEntry(asset, false, initValue)
        fragment.fm.beginTransaction()
            .add(R.id.popup, entry.createFragment(fragment.ctx))
            .addToBackStack(entry.tag)
            .commit()
    }
}
