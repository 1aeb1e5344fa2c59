// Stand-in for the UI toolkit's layout node (androidx.compose.ui.node): only its depth in the layout tree.
package androidx.compose.ui.node

class e_2(@JvmField val depth: Int)
