package unnamed

import android.view.ViewStub

/** Whether this stub has inflated its layout: inflating takes the stub out of its parent. */
fun ViewStub.isInflated(): Boolean = parent == null
