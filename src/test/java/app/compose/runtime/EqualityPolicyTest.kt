package app.compose.runtime

import androidx.compose.runtime.PlainComposer
import app.compose.runtime.EqualityPolicy.Companion as P
import kotlin.concurrent.thread
import kotlin.coroutines.*
import org.junit.Assert.*
import org.junit.Test

class EqualityPolicyTest {
    @Test fun policiesAndNames() {
        val x = listOf(1)
        assertFalse(P.NEVER_EQUAL.equivalent(x, x))
        assertTrue(P.STRUCTURAL_EQUAL.equivalent(listOf(1), x))
        assertFalse(P.STRUCTURAL_EQUAL.equivalent(1, 2))
        assertEquals("NeverEqualPolicy", P.NEVER_EQUAL.toString())
        assertEquals("StructuralEqualityPolicy", P.STRUCTURAL_EQUAL.toString())
    }

    @Test fun groupFields() {
        val g = IntArray(10)
        g[6] = 0x50000000 or 7 // node and aux flags, 7 nodes
        g[9] = 20
        assertEquals(22, P.slotAnchor(g, 1))
        assertTrue(P.isNode(g, 1) && P.hasAux(g, 1) && !P.hasObjectKey(g, 1))
        P.updateNodeCount(1, 9, g)
        assertEquals(9, P.nodeCount(g, 1)); assertTrue(P.isNode(g, 1))
        g[6] = g[6] or 0x20000000
        assertEquals(23, P.slotAnchor(g, 1))
        P.updateGroupSize(1, 4, g)
        assertEquals(4, P.groupSize(g, 1))
        assertThrows(IllegalStateException::class.java) { P.updateNodeCount(1, -1, g) }
    }

    @Test fun anchorSearch() {
        val anchors = arrayListOf(Anchor(2), Anchor(5), Anchor(-2)) // -2 is 8 of 10
        assertEquals(2, P.search(anchors, 8, 10))
        assertEquals(-3, P.search(anchors, 6, 10))
        assertEquals(2, P.locationOf(anchors, 6, 10))
        assertEquals(-1, P.search(arrayListOf(), 3, 10))
    }

    @Test fun observersPerThread() {
        val mine = P.currentObservers()
        assertSame(mine, P.currentObservers())
        var other: Any? = null
        thread { other = P.currentObservers() }.join()
        assertNotSame(mine, other)
    }

    @Test fun rememberedStateAcrossCompositions() {
        val composer = PlainComposer()
        val first = P.rememberMutableState("a", composer)
        val second = P.rememberMutableState("b", composer)
        assertSame(first, second); assertEquals("b", second.value)
        var changed = 0
        P.runComposable(composer) { _: Composer, c: Int -> changed = c }
        assertEquals(1, changed)
    }

    @Test fun stateTakesOnlyNewValues() {
        val v = String(charArrayOf('x')); val same = String(charArrayOf('x'))
        val s = P.createSnapshotState<Any?>(v, P.STRUCTURAL_EQUAL)
        s.value = same
        assertSame(v, s.value)
        val n = P.createSnapshotState<Any?>(v, P.NEVER_EQUAL)
        n.value = same
        assertSame(same, n.value)
    }

    @Test fun frameClockPassesAwaitersThenDelegate() {
        val delegate = object : MonotonicFrameClock {
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R) = onFrame(42L)
        }
        var result: Result<String>? = null
        suspend { PausableMonotonicFrameClock(delegate).withFrameNanos { "frame $it" } }
            .startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        assertEquals("frame 42", result!!.getOrThrow())
    }
}
