package com.ixrerex.core.processor.challenge

/** Where a colour challenge frame stands. */
enum class CameraChallengeState { SETUP, CAPTURE, COOL_DOWN, DONE }
