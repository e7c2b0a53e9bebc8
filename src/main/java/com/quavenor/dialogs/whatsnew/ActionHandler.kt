/*
 * Carries out the action picked in the what's-new popup. Each call first sends a "button_pressed"
 * analytics event with the popup id and the action's name, then branches on the action's subtype.
 * Most branches send a popup event through the dialog and then hand the dialog to its popup
 * controller. A deeplink goes to the app's deeplink manager or opens as an external URI. The
 * marginal flag is sent as a request run on the io scheduler and observed on the main scheduler.
 */
package com.quavenor.dialogs.whatsnew

import com.google.gson.JsonObject
import com.quavenor.core.Analytics
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.dialogs.DialogHelper
import app.ApplicationProvider
import connection.CancelErrorHandler
import deeplinks.DeeplinkProvider
import di.AppSchedulers
import extensions.FragmentExtensions
import intents.IntentLauncher
import logging.Logger
import popup.PopupActionSubscriber

/**
 * Implements the function type (Any?) -> Unit, so an instance can be passed directly as a callback
 * that receives an untyped value.
 */
class ActionHandler(
    private val model: WhatsNewViewModel,
    private val dialog: WhatsNewDialog
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        // Null data does nothing, and any non-null value must be a WhatsNewViewModel.Action;
        // otherwise the cast throws before the analytics event is sent.
        data?.let { action ->
            val actionName = (action as WhatsNewViewModel.Action).name

            // The id is sent as the event's numeric value, converted to Double.
            val id = model.popupResponse.id

            //send core events
            Analytics.getInstance().createEvent("button_pressed", "pop-up_pressed-button", id.toDouble(), JsonObject().apply {
                addProperty("action_type", actionName)
            }).send()

            when (action) {
                is WhatsNewViewModel.Action.None -> Logger.warn(WhatsNewDialog.TAG, "Empty action occurred")
                is WhatsNewViewModel.Action.Dismiss -> dialog.sendPopupEvent(actionName)
                is WhatsNewViewModel.Action.Close -> {
                    // In each branch that calls sendPopupEvent, the call comes before the
                    // controller acts on the dialog.
                    dialog.sendPopupEvent(actionName)
                    dialog.getPopupController().close(dialog)
                }
                is WhatsNewViewModel.Action.Navigate -> {
                    dialog.sendPopupEvent(actionName)
                    dialog.getPopupController().navigate(dialog, action.target, action.payload, false)
                }
                is WhatsNewViewModel.Action.NavigateAndFinish -> {
                    dialog.sendPopupEvent(actionName)
                    // The only difference from Navigate is the final argument, true here and false
                    // there.
                    dialog.getPopupController().navigate(dialog, action.target, action.payload, true)
                }
                is WhatsNewViewModel.Action.Postpone -> {
                    dialog.sendPopupEvent(actionName)
                    dialog.getPopupController().postpone(dialog)
                }
                is WhatsNewViewModel.Action.Redirect -> {
                    dialog.sendPopupEvent(actionName)
                    dialog.getPopupController().redirect(dialog, action.target)
                }
                is WhatsNewViewModel.Action.Open -> {
                    dialog.sendPopupEvent(actionName)
                    dialog.getPopupController().open(dialog, action.target, action.payload)
                }
                is WhatsNewViewModel.Action.Custom -> {
                    dialog.sendPopupEvent(actionName)
                    dialog.getPopupController().openCustom(dialog, action.target)
                }
                is WhatsNewViewModel.Action.Deeplink -> {
                    dialog.sendPopupEvent(actionName)

                    //process deeplink
                    val context = dialog.requireContext()
                    with(DeeplinkProvider.deeplinkComponent(ApplicationProvider.appComponent(context)).deeplinkManager()) {
                        val deeplink = action.uri
                        // The deeplink manager's canHandle decides the route; any URI it rejects
                        // is opened from the dialog's activity through IntentLauncher.
                        if (canHandle(deeplink)) {
                            handle(dialog, deeplink)
                        } else {
                            IntentLauncher.openUri(FragmentExtensions.activity(dialog), deeplink, null, 12)
                        }
                    }
                }
                is WhatsNewViewModel.Action.SetMarginal -> {
                    // This branch sends no popup event: it builds a "set-marginal" request,
                    // version "1.0", with is_marginal set to true and no authentication required.
                    val builder = (CoreServices.requests() as BusRequestFactory).create("set-marginal", CancelErrorHandler.handler)
                    builder.version = "1.0"
                    builder.addParam(true, "is_marginal")
                    builder.requiresAuth = false
                    // ignoreElement discards any response value, so only completion reaches
                    // PopupActionSubscriber; a failure is only logged.
                    builder.exec().ignoreElement()
                        .subscribeOn(AppSchedulers.io)
                        .observeOn(AppSchedulers.main)
                        .subscribe(
                            PopupActionSubscriber(dialog, model),
                            { error -> Logger.warn(WhatsNewDialog.TAG, "set-marginal failed", error) }
                        )
                }
                is WhatsNewViewModel.Action.OpenDialog -> DialogHelper.catchExceptions(
                    dialog,
                    ActionCallback(dialog, action),
                    8
                )
                is WhatsNewViewModel.Action.Finish -> {
                    // Finish follows the same pattern: the popup event first, then the
                    // controller's finish call.
                    dialog.sendPopupEvent(actionName)
                    dialog.getPopupController().finish(dialog)
                }
            }
        }
    }
}
