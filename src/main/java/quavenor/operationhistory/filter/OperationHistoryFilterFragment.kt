package quavenor.operationhistory.filter

import com.quavenor.core.ui.fragment.IQFragment

/**
 * The screen of one operation-history filter, opened with its [FilterType] under "ARG_FILTER_TYPE".
 * Its content is not in the tree; callers only name the class.
 */
class OperationHistoryFilterFragment : IQFragment()
