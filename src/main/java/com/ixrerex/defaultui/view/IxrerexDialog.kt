/*
 * Builds an AlertDialog from either string resource ids or plain strings, adds optional positive
 * and negative buttons, and shows it. It then makes links in the message text clickable. Callers
 * describe each button with a DialogAction, and the dialog returned is already on screen.
 */
package com.ixrerex.defaultui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ixrerex.commons.log.Log
import dialogs.AlertDialogBuilder

object IxrerexDialog {

    /**
     * Pairs a button caption, given as a string resource, with the callback that runs when that
     * button is clicked.
     */
    interface DialogAction {

        @get:StringRes
        val caption: Int

        fun onAction()
    }

    fun create(
        context: Context,
        @StringRes @SuppressLint("InlinedApi") titleId: Int = Resources.ID_NULL,
        @StringRes @SuppressLint("InlinedApi") messageId: Int = Resources.ID_NULL,
        title: String? = null,
        message: String? = null,
        positiveAction: DialogAction? = null,
        negativeAction: DialogAction? = null
    ): AlertDialog {
        val alertDialogBuilder = AlertDialogBuilder(context, 0)
        // set title, message or message resource ids
        when {
            // A resource id takes precedence over the plain string when both are given; if neither
            // is set, the dialog has no title.
            titleId != Resources.ID_NULL -> alertDialogBuilder.setTitle(titleId)
            title != null -> alertDialogBuilder.setTitle(title)
        }
        when {
            // Uses the same precedence as the title: the resource id is used first, then the
            // string, and otherwise no message is set.
            messageId != Resources.ID_NULL -> alertDialogBuilder.setMessage(messageId)
            message != null -> alertDialogBuilder.setMessage(message)
        }
        alertDialogBuilder.prepareLayout()

        positiveAction?.let {
            alertDialogBuilder.setPositiveButton(it.caption, DialogInterface.OnClickListener { _, _ -> it.onAction() })
        }
        negativeAction?.let {
            alertDialogBuilder.setNegativeButton(it.caption, DialogInterface.OnClickListener { _, _ -> it.onAction() })
        }
        // The message TextView is only looked up after show(), because an AlertDialog creates its
        // content views when it is shown.
        val dialog: AlertDialog = alertDialogBuilder.show()

        try {
            val textView = dialog.findViewById<TextView>(android.R.id.message)
            if (textView != null) {
                // Links take the message's own colour state list, so they look like the
                // surrounding text but still respond to taps through LinkMovementMethod.
                textView.setLinkTextColor(textView.textColors)
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        } catch (e: Exception) {
            // If styling the message fails, the error is only logged and the dialog, already
            // shown, is still returned.
            Log.printStackTrace(e)
        }
        return dialog
    }
}
