/*
 * Emoji support for an EditText. The helper's Impl holds the edit text and an EmojiWatcher for it,
 * and key events pass straight to the wrapped listener by delegation. The connection wrapper
 * forwards every call to the editor's connection and, because it is built non-mutable, rejects
 * setTarget.
 */
package emoji

import android.text.method.KeyListener
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import android.widget.TextView

class EmojiInputHelper(editText: EditText) {
    @JvmField val impl = Impl(editText)

    class Impl(@JvmField val textView: EditText) {
        @JvmField val textWatcher = EmojiWatcher(textView)
    }
}

/** Keys go on to the wrapped listener. */
class EmojiKeyListenerWrapper(listener: KeyListener) : KeyListener by listener

/** The editor's connection, marked as emoji-aware so it is not wrapped twice. */
class EmojiAwareInputConnection(textView: TextView, connection: InputConnection, editorInfo: EditorInfo?) :
    InputConnectionWrapper(connection, false)

class EmojiWatcher(@JvmField val editText: EditText) {
    @JvmField var enabled = true
    /** Registered with the engine while it loads. */
    @JvmField var initListener: InitListener? = null

    class InitListener

    companion object {
        /** Once the engine has loaded (state 1) the text is laid out again, with the engine's emojis. */
        @JvmStatic fun applyEmojis(editText: EditText, loadState: Int) {
            // Any other load state leaves the view untouched.
            if (loadState == 1) editText.requestLayout()
        }
    }
}
