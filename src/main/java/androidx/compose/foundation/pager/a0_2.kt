package androidx.compose.foundation.pager

import com.quavenor.rollover.info.LowBalanceRendererViewModel

/** The low-balance overlay's click: [which] 1 is its deposit button, which runs the view model's deposit opener. */
class a0_2(private val viewModel: LowBalanceRendererViewModel, private val which: Int) : () -> Unit {
    override fun invoke() {
        if (which == 1) viewModel.depositOpener()
    }
}
