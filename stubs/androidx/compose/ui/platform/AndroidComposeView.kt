// Stand-in for Compose UI's AndroidComposeView (androidx.compose.ui.platform): only its handler of hosted Android views.
package androidx.compose.ui.platform

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.node.e_2
import androidx.compose.ui.viewinterop.AndroidViewHolder

/**
 * Not a View here, where the real AndroidComposeView is a ViewGroup.
 */
class AndroidComposeView(context: Context) {
    val androidViewsHandler = AndroidViewsHandler(context)
}

/** Holds the hosted views, mapped both ways to their layout nodes. */
class AndroidViewsHandler(context: Context) : ViewGroup(context) {
    val layoutNodeToHolder = HashMap<e_2, AndroidViewHolder>()
    val holderToLayoutNode = HashMap<AndroidViewHolder, e_2>()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
