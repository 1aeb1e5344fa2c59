package app.compose.runtime

import android.util.SparseArray
import android.view.View
import androidx.compose.ui.node.e_2
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.*
import kotlinx.serialization.*
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.json.*
import okhttp3.Handshake
import okhttp3.internal.connection.RealConnection
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import java.security.KeyStore
import javax.net.ssl.*

fun trustedCerts() = (TrustManagerFactory.getInstance("PKIX").apply { init(null as KeyStore?) }
    .trustManagers[0] as X509TrustManager).acceptedIssuers.take(3)

@RunWith(RobolectricTestRunner::class)
class SuppliersTest {
    @Test
    fun logMessageSupplier() {
        val e = listOf(UserEvent(1, null), UserEvent(1, null), UserEvent(1, 3), UserEvent(1, 3), UserEvent(2, 3))
        assertEquals(mapOf(1 to setOf(e[0], e[1]), CompositeKey(1, 3) to setOf(e[2], e[3]), CompositeKey(2, 3) to setOf(e[4])),
            LogMessageSupplier(0, EventHandler(e))())
        val queue = java.util.ArrayDeque(listOf(Runnable { }, Runnable { }))
        assertEquals(Unit, LogMessageSupplier(6, operations.OperationHandler(queue))())
        assertEquals(0, queue.size)
        assertEquals("sent t", LogMessageSupplier(20, registration.TokenRegistrationHandler("t") { "sent $it" })())
        val certs = trustedCerts()
        assertEquals(certs, LogMessageSupplier(22, RealConnection(Handshake(certs)))())
        assertThrows(NullPointerException::class.java) { LogMessageSupplier(22, RealConnection(null))() }
        assertEquals(listOf("a", "b"), (LogMessageSupplier(23, arrayOf("a", "b"))() as Iterator<*>).asSequence().toList())
        val view = View(getApplication()).apply { id = 7 }
        assertEquals(7, (LogMessageSupplier(26, ViewFactoryHolder(view))() as SparseArray<*>).keyAt(0))
        assertEquals("FCM_7.2.0_TokenRegistrationHandler execute(): ", LogMessageSupplier(-1, DefaultTokenRegistrationHandler())())
        assertThrows(ClassCastException::class.java) { LogMessageSupplier(2, view)() }
    }

    @OptIn(InternalSerializationApi::class)
    @Test
    fun logMessageWithArgSupplier() {
        val collator = RecordCollator()
        LogMessageWithArgSupplier(collator, 0, RemoteLogEntry("m", 1, "p"))()
        LogMessageWithArgSupplier(collator, 0, RemoteLogEntry("m", 2, "q"))()
        assertEquals(mapOf("m" to listOf(1 to "p", 2 to "q")), collator.records)
        val recorder = ValueRecorder()
        LogMessageWithArgSupplier(collection.MoECollatorImpl(arrayOf("a", "b", null), 2), 1, recorder)()
        assertEquals(listOf("a", "b"), recorder.values)

        val cls = buildClassSerialDescriptor("C") { element<Int>("Id", listOf(JsonNames("i", "ID"))); element<Int>("n") }
        assertEquals(mapOf("i" to 0, "ID" to 0), LogMessageWithArgSupplier(cls, 15, Json)())
        val clash = buildClassSerialDescriptor("K") { element<Int>("a", listOf(JsonNames("x"))); element<Int>("b", listOf(JsonNames("x"))) }
        assertThrows(SerializationException::class.java) { LogMessageWithArgSupplier(clash, 15, Json)() }
        val obj = buildSerialDescriptor("O", StructureKind.OBJECT)
        val enum = buildSerialDescriptor("En", SerialKind.ENUM) { element("A", obj, listOf(JsonNames("a"))); element("B", obj, listOf(JsonNames("X"))) }
        assertEquals(listOf("a" to 0, "x" to 1, "b" to 1),
            (LogMessageWithArgSupplier(enum, 15, Json { decodeEnumsCaseInsensitive = true })() as Map<*, *>).toList())

        val view = AndroidComposeView(getApplication())
        val holder = AndroidViewHolder(getApplication()).apply { importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }
        val h = view.androidViewsHandler.apply { addView(holder); holderToLayoutNode[holder] = e_2(1); layoutNodeToHolder[holderToLayoutNode[holder]!!] = holder }
        LogMessageWithArgSupplier(view, 16, holder)()
        assertEquals(listOf(0, 0, 0, View.IMPORTANT_FOR_ACCESSIBILITY_AUTO),
            listOf(h.childCount, h.holderToLayoutNode.size, h.layoutNodeToHolder.size, holder.importantForAccessibility))
        assertTrue((LogMessageWithArgSupplier(reports.DefaultMeta(), 8, batch.IntegratedModuleState(1, batch.IntegratedModuleMeta(2)))() as String)
            .endsWith("lastIntegratedModulesSyncVersion = 1, currentVersion =  2"))
    }
}
