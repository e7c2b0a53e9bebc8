package com.quavenor.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** The text shown for this [ButtonText] in the current composition ("" when there is none). */
@Composable
fun ButtonText.resolve(): String = get(LocalContext.current)?.toString() ?: ""

/** The text of a button label: as [resolve]. */
@Composable
fun ButtonText.resolveLabel(): String = resolve()
