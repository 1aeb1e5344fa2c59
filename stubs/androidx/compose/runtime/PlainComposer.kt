// Stand-in for the composition runtime's Composer: remembers one value per path of open group keys,
// so a later composition through the same groups finds it again.
package androidx.compose.runtime

import app.compose.runtime.Composer

class PlainComposer : Composer {
    private val path = ArrayList<Int>()
    private val remembered = HashMap<List<Int>, Any?>()

    override fun startReplaceableGroup(key: Int) { path.add(key) }
    override fun endReplaceableGroup() { path.removeAt(path.size - 1) }
    /**
     * Keys only by group path, so two remember calls in one group share a value, where Compose
     * gives each call its own slot.
     */
    override fun rememberedValue() = if (path in remembered) remembered[path] else Composer.Empty
    override fun updateRememberedValue(value: Any?) { remembered[path.toList()] = value }
}
