package androidx.compose.foundation.text

import android.util.Log
import com.quavenor.chat.viewmodel.SupportRoomViewModel
import io.reactivex.functions.Consumer

/**
 * A failed load of the support room's messages: logged, and the next load may start.
 * [which] stands where the compiled code passed the number of its merged lambda.
 */
internal class u2_2(private val viewModel: SupportRoomViewModel, private val which: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.w(SupportRoomViewModel.TAG, "unable to load the support messages", error)
        viewModel.loading.set(false)
    }
}
