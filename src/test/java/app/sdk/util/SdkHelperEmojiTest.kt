package app.sdk.util

import android.text.method.DigitsKeyListener
import android.text.method.TextKeyListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.ui.node.e_2
import androidx.emoji2.text.d_2
import com.example.webviewcontainer.R
import emoji.*
import layout.DepthOrderedSet
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkHelperEmojiTest {
    private val editText = EditText(RuntimeEnvironment.getApplication())
    private val helper = SdkHelper(editText)

    @Test fun wrapsKeyListenerOnce() {
        val wrapped = helper.wrapKeyListener(TextKeyListener.getInstance())
        assertTrue(wrapped is EmojiKeyListenerWrapper)
        assertSame(wrapped, helper.wrapKeyListener(wrapped))
        val digits = DigitsKeyListener.getInstance("0123")
        assertSame(digits, helper.wrapKeyListener(digits))
        assertNull(helper.wrapKeyListener(null))
    }

    @Test fun wrapsInputConnectionOnce() {
        val info = EditorInfo()
        val aware = helper.createInputConnection(editText.onCreateInputConnection(info), info)
        assertNotNull(aware)
        assertSame(aware, helper.createInputConnection(aware, info))
        assertNull(helper.createInputConnection(null, info))
    }

    @Test fun styleAttributeAndEnabledState() {
        val watcher = (helper.secondary as EmojiInputHelper).impl.textWatcher
        helper.readStyleAttributes(Robolectric.buildAttributeSet().addAttribute(R.attr.emojiCompatEnabled, "false").build(), 0)
        assertFalse(watcher.enabled)
        val listener = EmojiWatcher.InitListener()
        watcher.initListener = listener
        d_2.a().b.add(listener)
        helper.setEnabledState(false)
        assertTrue(listener in d_2.a().b)
        editText.measure(0, 0); editText.layout(0, 0, 100, 50)
        helper.readStyleAttributes(null, 0) // no attribute: enabled
        assertTrue(watcher.enabled)
        assertFalse(listener in d_2.a().b)
        assertTrue(editText.isLayoutRequested)
    }

    @Test fun queuesNodesByDepth() {
        val queue = SdkHelper(0)
        assertFalse(queue.hasPendingItems())
        val deep = e_2(3); val shallow = e_2(1)
        queue.queueNode(deep, true); queue.queueNode(shallow, true)
        queue.queueNode(deep, false) // already in the first set
        val first = queue.primary as DepthOrderedSet; val second = queue.secondary as DepthOrderedSet
        assertTrue(queue.hasPendingItems())
        assertEquals(listOf(shallow, deep), first.nodes.toList())
        assertTrue(second.nodes.isEmpty())
        queue.queueNode(e_2(2), false)
        assertEquals(1, second.nodes.size)
    }
}
