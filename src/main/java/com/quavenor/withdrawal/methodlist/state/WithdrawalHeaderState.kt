/*
 * Describes a header split into a left and a right block, each with a title resource, an optional
 * description resource and a value text. The companion builds both through anonymous objects, so
 * callers pass only resource ids and a composable lambda.
 */
package com.quavenor.withdrawal.methodlist.state

import androidx.compose.runtime.Composable

interface WithdrawalHeaderState {
    val left: HeaderBlock

    val right: HeaderBlock

    interface HeaderBlock {
        val titleRes: Int

        /**
         * Defaults to null, so a block with no description need not override it.
         */
        val descriptionRes: Int?
            get() = null

        val value: String
            /**
             * The getter is composable, so the value can only be read from composition.
             */
            @Composable get
    }

    companion object {
        fun headerState(left: HeaderBlock, right: HeaderBlock): WithdrawalHeaderState = object : WithdrawalHeaderState {
            override val left: HeaderBlock = left
            override val right: HeaderBlock = right
        }

        fun block(
            titleRes: Int,
            descriptionRes: Int? = null,
            value: @Composable () -> String
        ): HeaderBlock = object : HeaderBlock {
            override val titleRes: Int = titleRes

            override val descriptionRes: Int? = descriptionRes

            // `value` here resolves to the captured composable parameter, not this property
            override val value: String
                // The lambda runs on each read, so the text is worked out anew each time the
                // header reads it.
                @Composable
                get() = value()
        }
    }
}
