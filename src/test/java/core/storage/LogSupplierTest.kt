/*
 * Checks LogSupplier, which acts on its argument according to its number. Some numbers return Unit
 * or an object built from the argument, and 0 and 1 return fixed log text, BooleanLogSupplier
 * adding its flag. The 18 cases throw NullPointerException when a field of the argument that they
 * need is null.
 */
package core.storage

import android.view.View
import android.view.inputmethod.BaseInputConnection
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogSupplierTest {
    @Test
    fun valuesAndMessages() {
        assertEquals(Unit, LogSupplier(h0.z0_2(null, null, 1f, 2f), h0.t_2()).invoke())
        assertThrows(NullPointerException::class.java) { LogSupplier(18, h0.z0_2(null, l0.j_2(), null, null)).invoke() }
        assertThrows(NullPointerException::class.java) { LogSupplier(18, h0.z0_2(l0.j_2(), null, 1f, null)).invoke() }
        assertEquals(Unit, LogSupplier(19, h0.L_2()).invoke())
        assertTrue(LogSupplier(20, q0.h(View(RuntimeEnvironment.getApplication()))).invoke() is BaseInputConnection)
        assertEquals("Core_FileManager createBaseFolderIfRequired() : Creating base folder", LogSupplier(0, FileManager()).invoke())
        assertEquals("Core_Utils canProcessRequestInCurrentState() : can process request? true", BooleanLogSupplier(1, true).invoke())
        // 99 paired with a FileManager throws ClassCastException, so number and argument type must
        // agree.
        val mismatched = LogSupplier(99, FileManager())
        assertThrows(ClassCastException::class.java) { mismatched.invoke() }
    }
}
