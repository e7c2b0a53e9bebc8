/*
 * Builds lazy-list content as a function object: each field becomes one list item, drawn with the
 * expanded composable when its isExpanded() returns true and the collapsed one otherwise, and
 * every item gets the same withdraw callback and modifier.
 */
package com.quavenor.withdrawal.method.constructor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

private class ContentItemsLambda(
    private val fields: List<FieldViewModel>,
    private val withdrawClicked: () -> Unit,
    private val sharedModifier: Modifier,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.items(fields.size) { index: Int ->
            val field = fields[index]
            // True only for the final index, so with three fields only index 2 gets true; with an
            // empty list items(0) adds no rows and this block never runs.
            val isLastField = index == fields.lastIndex
            when {
                field.isExpanded() -> {
                    WithdrawalFieldExpanded(
                        field = field,
                        isLastField = isLastField,
                        withdrawClicked = withdrawClicked,
                        sharedModifier = sharedModifier,
                    )
                }

                else -> {
                    WithdrawalFieldCollapsed(
                        field = field,
                        isLastField = isLastField,
                        withdrawClicked = withdrawClicked,
                        sharedModifier = sharedModifier,
                    )
                }
            }
        }
    }
}
