package styles

import android.R.attr
import com.example.webviewcontainer.R

object Styleables {
    // obtainStyledAttributes needs the ids ascending: the 14 framework attributes sort first, so
    // the app's emojiCompatEnabled is entry 14.
    @JvmField val TEXT_VIEW_ATTRS = intArrayOf(
        attr.textSize, attr.typeface, attr.textStyle, attr.textColor, attr.textColorHint, attr.gravity,
        attr.ellipsize, attr.maxLines, attr.lines, attr.minLines, attr.text, attr.hint, attr.inputType,
        attr.fontFamily, R.attr.emojiCompatEnabled
    ).apply { sort() }
}
