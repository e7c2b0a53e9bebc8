package com.quavenor.dialog.confirmsell

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import sellcallbacks.SellDialogCallbacks

/**
 * Asks the user to confirm closing a position (or cancelling an order) of the asset named in the
 * arguments ([ConfirmSellDialogHelper] puts them: type by ordinal, asset name, ids, instrument
 * type). Confirm hands the ids to the waiting [SellDialogCallbacks.Callback], Cancel (or back) tells
 * it no; either way the dialog leaves.
 */
class ConfirmSellDialog : IQFragment(R.layout.confirm_sell_dialog) {

    enum class Type { POSITION, ORDER }

    private var answered = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val type = Type.values()[args.getInt(ARG_TYPE)]
        val assetName = args.getString(ARG_ASSET_NAME).orEmpty()
        val ids = args.getStringArrayList(ARG_IDS)
        view.requireViewById<TextView>(R.id.confirmSellTitle).text = getString(
            if (type == Type.ORDER) R.string.confirm_sell_order else R.string.confirm_sell_position,
            assetName
        )
        view.requireViewById<View>(R.id.confirmSellConfirm).setOnClickListener {
            answered = true
            SellDialogCallbacks.from(this).callback?.onConfirm(ids)
            dismiss()
        }
        view.requireViewById<View>(R.id.confirmSellCancel).setOnClickListener { dismiss() }
    }

    private fun dismiss() {
        parentFragmentManager.popBackStack()
    }

    override fun onDestroy() {
        // leaving without Confirm (Cancel, back) is a no
        if (!answered && activity?.isChangingConfigurations == false) SellDialogCallbacks.from(this).callback?.onCancel()
        super.onDestroy()
    }

    companion object {
        const val ARG_TYPE = "ARG_TYPE"
        const val ARG_ASSET_NAME = "ARG_ASSET_NAME"
        const val ARG_IDS = "ARG_IDS"
        const val ARG_INSTRUMENT_TYPE = "ARG_INSTRUMENT_TYPE"
    }
}
