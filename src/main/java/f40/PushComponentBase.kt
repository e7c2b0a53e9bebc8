package f40

import com.quavenor.push.PushManager

/** What the push graph gives out: the app's push manager. */
interface PushComponentBase {
    fun pushManager(): PushManager
}
