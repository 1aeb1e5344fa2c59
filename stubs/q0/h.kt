// Stand-in for an obfuscated UI-library class (q0.h) that holds its view in `a`.
package q0

import android.view.View

class h(@JvmField val a: View)
