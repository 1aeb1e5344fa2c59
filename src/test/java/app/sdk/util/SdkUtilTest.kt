/*
 * Tests SdkHelper and its callbacks: JSON body parsing with charset choice and stream closing,
 * toString formats, a flow that drops repeats, a tracker that fails pending results and listeners,
 * and deferred callbacks with a sign-out log. The tests share the `closed` flag, which only the
 * body stream's close sets, so each assertion on it depends on when it was last reset.
 */
package app.sdk.util

import api.StatusException
import app.compose.runtime.OwnerRef
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.gson.Gson
import java.io.IOException
import flows.DefaultEquivalence
import flows.ValueFlow
import http.ContentType
import http.HttpBody
import loading.LoaderHost
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import stream.ByteSource
import tasks.TaskSource
import java.io.FilterInputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class SdkUtilTest {
    /**
     * Only the body stream's close sets this, and only parseJsonBody resets it, so a true value
     * proves the parser closed its input.
     */
    private var closed = false
    /**
     * Encodes text with the named charset, and passes params to ContentType as flat name/value
     * pairs, for example "charset", "UTF-16".
     */
    private fun body(text: String, charset: String, vararg params: String) =
        HttpBody(ByteSource(object : FilterInputStream(text.toByteArray(charset(charset)).inputStream()) {
            override fun close() { closed = true }
        }), ContentType(arrayOf(*params)))
    private val gson = Gson()
    private val parser = SdkHelper(gson, 5, gson.getAdapter(Map::class.java))

    @Test fun parseJsonBody() {
        // The header spells it "CharSet" and the bytes are UTF-16, so getting é back requires a
        // case-insensitive charset lookup that is used for decoding.
        assertEquals(mapOf("a" to "é"), parser.parseJsonBody(body("{\"a\":\"é\"}", "UTF-16", "type", "x", "CharSet", "UTF-16")))
        assertTrue(closed)
        // a bad charset name leaves UTF-8
        assertEquals(mapOf("a" to "é"), parser.parseJsonBody(body("{\"a\":\"é\"}", "UTF-8", "charset", "no such!")))
        // Resets the flag so the next check shows the stream is closed even when parsing fails.
        closed = false
        // Two top-level objects in one body must raise IOException rather than return the first
        // object.
        assertThrows(IOException::class.java) { parser.parseJsonBody(body("{}{}", "UTF-8")) }
        assertTrue(closed)
    }

    @Test fun toStrings() {
        assertEquals("Token(pushToken='t', service=FCM)", SdkHelper("t").toString())
        assertEquals("Action(actionType='click', payload={\"a\":1})", SdkHelper("click", JSONObject("{\"a\":1}")).toString())
        assertEquals("DeviceAttribute(name='n', value='v')", SdkHelper("n", "v").toString())
    }

    @Test fun collectFlowPassesDistinctValues() {
        // Emits 1, 1, 2, 2, 1, and only the adjacent repeats are dropped, so 1, 2, 1 is expected.
        val source = ValueFlow { c -> listOf(1, 1, 2, 2, 1).forEach { c.emit(it) } }
        val flow: ValueFlow = SdkHelper(source, 7, DefaultEquivalence())
        val got = mutableListOf<Any?>()
        // Runs without a dispatcher, so collection finishes before the assertion, and getOrThrow
        // rethrows any failure.
        suspend { flow.collectFlow { got += it } }.startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
        assertEquals(listOf(1, 2, 1), got)
    }

    @Test fun trackerUnregistersAndNotifies() {
        val tracker = PendingResultTracker()
        val (s1, s2) = TaskSource<Any>() to TaskSource<Any>()
        val (r1, r2) = BasePendingResult<Any>() to BasePendingResult<Any>()
        // In the assertions below, true entries are notified on any call, while false entries are
        // notified only when the first argument is true.
        tracker.listeners += mapOf(s1 to true, s2 to false)
        tracker.pendingResults += mapOf(r1 to true, r2 to false)
        val status = Status(8)
        tracker.notifyAll(false, status)
        assertSame(status, r1.status)
        assertSame(status, (s1.result.failure as StatusException).status)
        assertNull(r2.status)
        assertNull(s2.result.failure)
        tracker.notifyAll(true, status)
        assertSame(status, r2.status)
        assertNotNull(s2.result.failure)
        // A null argument still removes s1 here, which leaves only s2.
        SdkHelper(tracker, s1).unregisterListener(null)
        assertEquals(setOf(s2), tracker.listeners.keys)
    }

    @Test fun callbacksAndSignOut() {
        val got = mutableListOf<Any>()
        val conn = object : ClientConnection({ got += it }) {
            override fun onSuspended(cause: Int) { got += cause }
        }
        DeferredCallback(5, 0, conn).run()
        DeferredCallback(7, 1, LoaderHost.Request { got += it }).run()
        // A request with a null callback must add nothing to the list.
        DeferredCallback(9, 1, LoaderHost.Request(null)).run()
        SignOutLogger(OwnerRef(conn)).run()
        // Expects 5 and 7 from the first two callbacks in run order, then the sign-out message
        // that names the client's class.
        assertEquals(listOf(5, 7, conn.client.javaClass.name + " disconnecting because it was signed out."), got)
    }
}
