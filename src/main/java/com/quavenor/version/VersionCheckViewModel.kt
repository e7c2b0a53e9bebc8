/*
 * Holds the state behind an app-update prompt: whether an update is available, one-shot navigation
 * and market-URL events, and a finish signal. UpdateDialog builds the dialog config. Its buttons
 * either emit the finish signal or hand the view model's private goToMarket and finishUpdate to
 * UpdateMethods.performUpdate. An incoming broadcast goes to UpdateMethods.onReceive and then
 * marks no update as available.
 */
package com.quavenor.version

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.quavenor.R
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.dialogs.SimpleDialog
import livedata.LiveEvent
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import livedata.LiveDataUtils
import update.UpdateCallback
import viewmodel.BaseViewModel

internal class VersionCheckViewModel(app: Application) : BaseViewModel(app) {

    private val updateAvailability = MutableLiveData<Boolean>()

    /**
     * Equal values in a row are filtered, so true, true, false reaches observers as true, false.
     */
    val updateAvailabilityChanges: LiveData<Boolean> = updateAvailability.distinctUntilChanged()

    private val navigatorEvents = LiveEvent<NavigatorEntry>()

    val navigation: LiveEvent<NavigatorEntry> = navigatorEvents

    private val marketUrlEvents = LiveEvent<String>()

    val marketUrls: LiveEvent<String> = marketUrlEvents

    /**
     * Serialized, so onNext calls from different threads are delivered one at a time. As a
     * PublishProcessor it replays nothing to later subscribers.
     */
    val finishSubject: FlowableProcessor<Boolean> = PublishProcessor.create<Boolean>().toSerialized()

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            UpdateMethods.onReceive?.onReceive(context, intent)
            // A null value also passes this check, so the first broadcast always stores false. A
            // false value already present is not set again.
            if (updateAvailability.value != false) {
                LiveDataUtils.updateValue(updateAvailability, false)
            }
        }
    }

    /** Whether an update is available, as the update performer reports it. */
    fun setUpdateAvailable(available: Boolean) = LiveDataUtils.updateValue(updateAvailability, available)

    private fun goToMarket(url: String) = marketUrlEvents.setValue(url)

    private fun finishUpdate(dialog: SimpleDialog) {
        finishSubject.onNext(true)
        dialog.close()
    }

    companion object {

        private val TAG = VersionCheckViewModel::class.java.name

        /**
         * The factory runs only when the activity's store holds no instance yet, so repeated calls
         * for one activity share one view model.
         */
        fun get(activity: FragmentActivity): VersionCheckViewModel =
            ViewModelProvider(activity, viewModelFactory { initializer { VersionCheckViewModel(activity.application) } })[VersionCheckViewModel::class.java]
    }

    class UpdateDialog(
        model: VersionCheckViewModel,
        textResId: Int,
        mandatory: Boolean
    ) : SimpleDialog.Config {
        override val theme: SimpleDialog.Theme = SimpleDialog.THEME_LIGHT_ORANGE_BUTTONS
        override val title: CharSequence = model.getApplication<Application>().getString(R.string.new_version_is_available)
        override val text: CharSequence = model.getApplication<Application>().getString(textResId)
        /**
         * A mandatory update can't be dismissed and has no cancel button, which leaves only the
         * update action.
         */
        override val isCancelable: Boolean = !mandatory

        override val action1: SimpleDialog.ActionConfig? = if (mandatory) {
            null
        } else {
            CancelDialogAction(model)
        }
        override val action2: SimpleDialog.ActionConfig = UpdateAction(
            model,
            mandatory
        )

        internal class CancelDialogAction(private val model: VersionCheckViewModel) : SimpleDialog.ActionConfig {
            override val contentDescription: CharSequence
                get() = "button_cancel"
            // The getter reads cancelLabel on each access, so the label is ready by then even
            // though it is declared below.
            override val label: CharSequence
                get() = cancelLabel
            private val cancelLabel = model.getApplication<Application>().getString(R.string.cancel)
            override fun onClick(d: SimpleDialog) {
                model.finishSubject.onNext(true)
                d.close()
            }
        }

        internal class UpdateAction(
            private val model: VersionCheckViewModel,
            private val mandatory: Boolean
        ) : SimpleDialog.ActionConfig {
            override val label: CharSequence
                get() = updateLabel
            override val contentDescription: CharSequence
                get() = updateContentDescription
            private val updateLabel = model.getApplication<Application>().getString(R.string.update)
            private val updateContentDescription = "button_update"
            override fun onClick(d: SimpleDialog) {
                // Bound references let the performer call this view model's private goToMarket and
                // finishUpdate. Nothing happens when no performer is set.
                UpdateMethods.performUpdate?.update(model::goToMarket, UpdateCallback(model), model::finishUpdate, mandatory, d)
            }
        }
    }
}
