package com.quavenor.push.data

import android.os.Bundle
import com.quavenor.push.PushReceiveCondition

/** A received push: its type, its data and where the app was when it came. */
data class PushMessage(val type: String?, val data: Bundle?, val condition: PushReceiveCondition)
