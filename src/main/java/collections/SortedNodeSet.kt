package collections

import androidx.compose.ui.node.e_2

/** Layout nodes by depth, shallowest first; nodes of one depth kept apart by identity. */
class SortedNodeSet : java.util.TreeSet<e_2>(compareBy<e_2>({ it.depth }, { System.identityHashCode(it) }))
