package com.quavenor.phoneconfirmation.confirm

/**
 * Timing of the phone screens: how long a refused code stays shown ([errorDelayMs]) and how long
 * a server message without a lifetime stays under the number ([changeNumberDelay]).
 */
data class PhoneConfirmConfig(val errorDelayMs: Long = 2_000L, val changeNumberDelay: Long = 3_000L)
