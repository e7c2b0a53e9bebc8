package com.quavenor.toasts.container

import com.quavenor.core.util.NullableResult
import toast.NonHotToast

/**
 * Filter of non-hot toast notifications.
 */
internal val HotToastsFilter = { result: NullableResult<*> -> result.value !is NonHotToast }
