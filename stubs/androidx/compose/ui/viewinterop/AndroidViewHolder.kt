// Stand-in for Compose UI's interop view holders (androidx.compose.ui.viewinterop): a ViewGroup, and one holding a typed view.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import android.view.ViewGroup

open class AndroidViewHolder(context: Context) : ViewGroup(context) {
    /**
     * Lays out nothing, where the real holder lays out its hosted view.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}

class ViewFactoryHolder<T : View>(val typedView: T) : AndroidViewHolder(typedView.context)
