// Stand-in for the JSON library's obfuscated element-name helpers (g5.n_2): a name map that refuses shared names.
package g5

import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.Json

object n_2 {
    /** Maps [name] to [index]; a name that another element already has is refused. */
    fun a(map: MutableMap<String, Int>, descriptor: SerialDescriptor, name: String, index: Int) {
        val other = map[name]
        if (other != null && other != index) throw SerializationException(
            "The name '$name' of ${descriptor.getElementName(index)} is already a name of ${descriptor.getElementName(other)} in ${descriptor.serialName}"
        )
        map[name] = index
    }

    /** The naming strategy that applies to the elements of a class [descriptor], if [json] has one. */
    fun d(descriptor: SerialDescriptor, json: Json) = json.configuration.namingStrategy.takeIf { descriptor.kind == StructureKind.CLASS }
}
