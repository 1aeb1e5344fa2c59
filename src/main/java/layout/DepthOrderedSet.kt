package layout

import androidx.compose.ui.node.e_2
import collections.SortedNodeSet

class DepthOrderedSet {
    @JvmField val nodes = SortedNodeSet()

    fun add(node: e_2) = nodes.add(node)
    fun contains(node: e_2) = nodes.contains(node)
}
