package com.quavenor.core

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import com.quavenor.core.data.model.InstrumentType
import javax.inject.Provider

/** The common router of a screen opened over the trade room: [navigate] goes back to the trade room. */
class RouterProvider : Provider<Router> {

    override fun get(): Router = TradeRoomReturn

    private object TradeRoomReturn : Router {
        /** Closes the activity the screen is in, which shows the trade room under it. */
        override fun navigate(fragment: Fragment) {
            fragment.activity?.finish()
        }

        override fun openPopup(context: Context, target: Router.Target.Popup) = absent("popup $target")

        override fun openInstrumentDetails(context: Context, instrumentType: InstrumentType) = absent("instrument details")

        override fun openTradingPopup(context: Context) = absent("trading popup")

        override fun openTradingSettings(context: Context) = absent("trading settings")

        private fun absent(what: String) {
            Log.i("RouterProvider", "$what: not opened from this screen")
        }
    }

    object InstanceHolder {
        @JvmField val INSTANCE = RouterProvider()
    }
}
