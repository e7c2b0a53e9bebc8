package com.quavenor.withdraw.navigator

import androidx.fragment.app.Fragment

/**
 * The host of the withdrawal steps: its view model store holds the selection and fields view
 * models that every step under it shares.
 */
open class WithdrawNavigatorFragment : Fragment()
