package com.quavenor.islamic.v3.data;

import kotlinx.coroutines.flow.SharedFlow;

/**
 * The user's Islamic (swap-free) account: whether it is on, and the instrument types it allows.
 * Declared in Java so that Kotlin callers read the state as a property ({@code repository.state})
 * while the implementation overrides {@code getState()}.
 */
public interface IslamicRepository extends IslamicAccountSwitch {

    /** The account state; the first subscriber loads it. */
    SharedFlow<IslamicAccountState> getState();
}
