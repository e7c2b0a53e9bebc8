package com.quavenor.core.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavenor.tpsl.cross.CrossMarginTpslDialog
import com.quavenor.tpsl.cross.vm.Navigation
import com.quavenor.tpsl.hor.MarginTpslDialogArgs

/** Shows dialogs and other screens from a fragment; the app's one is [instance]. */
interface IDialogRouter : ScreenNavigator {

    /**
     * Opens the cross-margin TP/SL dialog for [args]; [listener] gets the bundle the dialog hands
     * back on save (under [Navigation.RESULT_KEY]).
     */
    fun openTpslDialog(fragment: Fragment, args: MarginTpslDialogArgs, listener: (Bundle) -> Unit) {
        setResultListener(fragment, Navigation.RESULT_KEY, listener)
        open(fragment, CrossMarginTpslDialog.navEntry(args))
    }

    companion object {
        @get:JvmName("instance")
        @JvmStatic
        val instance: IDialogRouter get() = NavigatorProvider.getNavigator()

        @JvmStatic
        fun getInstance(): IDialogRouter = instance
    }
}
