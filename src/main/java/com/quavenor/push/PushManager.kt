/*
 * Declares the contract for handling push messages. Constants name the keys read from a message's
 * data payload and the string codes for the push type, while the methods accept an incoming
 * RemoteMessage or Intent, register a PushAction listener, expose a Flowable of PushActions for a
 * given PushReceiveCondition, and start the manager through init.
 */
package com.quavenor.push

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Flowable
import pushactions.PushAction

interface PushManager {
    companion object {
        /**
         * Keys into a RemoteMessage data map, whose values are all strings, so numeric fields such
         * as ids or timestamps must be parsed by whoever reads them.
         */
        const val DATA_KEY_TYPE = "type";
        const val DATA_KEY_PUSH_ID = "push_id";
        const val DATA_KEY_TEXT = "text";
        const val DATA_KEY_TITLE = "title";
        const val DATA_KEY_LINK = "link";
        const val DATA_TIMESTAMP = "timestamp";
        const val DATA_KEY_TOKEN_ID = "token_id";

        const val DATA_CARD_NUMBER = "card_number";
        const val DATA_STEP_ID = "step_id";
        const val DATA_PAYOUT_ID = "payout_id";
        const val DATA_SIGNAL = "signal";
        const val DATA_EXPIRED = "expired";
        const val DATA_INSTRUMENT_TYPE = "instrument_type";
        const val DATA_VALUE = "value";
        const val DATA_A_ID = "a_id";
        const val DATA_STATUS = "status";
        const val DATA_ACTIVE_ID = "active_id";
        const val DATA_O_TYPE = "o_type";
        const val DATA_CODE = "code";
        const val DATA_ID = "id";
        const val DATA_ASSET_ID = "asset_id";
        const val DATA_PAYMENT_METHOD_ID = "payment_method_id";
        const val DATA_INVITATION_TYPE = "invitation_type";

        /**
         * Type codes are kept as strings to match data-map values rather than as integers. They
         * are not in numeric order, and all twenty are distinct, so a new type needs a code not
         * already listed.
         */
        const val PUSH_TYPE_NEWS = "5";
        const val PUSH_TYPE_POSITION_CLOSED = "1";
        const val PUSH_TYPE_POSITION_EXPIRED = "2";
        const val PUSH_TYPE_MARGIN_ADD = "26";
        const val PUSH_TYPE_MARGIN_ADD_LOW_BALANCE = "27";
        const val PUSH_TYPE_SIGNAL = "22";
        const val PUSH_TYPE_PRICE_BREAKOUTS = "23";
        const val PUSH_TYPE_PENDING_ORDER_EXECUTED = "25";
        const val PUSH_TYPE_OPEN_LINK = "39";
        const val PUSH_TYPE_OPEN_ASSET = "40";
        const val PUSH_TYPE_MKT_ON_OPEN_EXECUTED = "47";
        const val PUSH_TYPE_RECOVERY_CONFIG_ADDRESSES = "51";
        const val PUSH_TYPE_OPEN_DEPOSIT = "53";
        const val PUSH_TYPE_OPEN_ALERT = "54";
        const val PUSH_TYPE_2FA_CODE = "55";
        const val PUSH_TYPE_OPEN_VERIFICATION = "56";
        const val PUSH_TYPE_OPEN_WITHDRAW_VERIFICATION = "57";
        const val PUSH_TYPE_PRO_TRADER_INVITATION = "45";
        const val PUSH_TYPE_CARD_STATUS_CHANGED = "44";
        const val PUSH_TYPE_OPEN_VOLATILE_ASSET = "50";
    }


    /**
     * The listener is itself a PushAction, the same type emitted by observePushes.
     */
    fun setListener(listener: PushAction)

    /**
     * Takes an FCM RemoteMessage together with a Context for any work the handling must start.
     */
    fun onMessageReceived(context: Context, message: RemoteMessage)

    /**
     * Handles a push that reaches the app as an Intent rather than as a RemoteMessage.
     */
    fun handleIntent(context: Context, intent: Intent)

    fun observePushes(condition: PushReceiveCondition): Flowable<PushAction>

    /**
     * PushComponent's inject never calls this, so whoever receives the manager must call it.
     */
    fun init()
}
