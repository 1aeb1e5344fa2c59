/*
 * Plain holders for events with priority ranges and a value key for those ranges, plus two
 * collectors, RecordCollator and ValueRecorder.
 */
package app.compose.runtime

class EventHandler(val dataList: List<UserEvent>)

class UserEvent(val priority: Int, val endPriority: Int?)

/** Key of a priority range: equal pairs are equal keys. */
data class CompositeKey(val priority: Int, val endPriority: Int)

class DefaultTokenRegistrationHandler {
    val tag = "FCM_7.2.0_TokenRegistrationHandler"
}

class DefaultComplianceHandler

class RemoteLogEntry(val content: Any?, val locals: Any?, val parameter: Any?)

/** Collates log records by their content, keeping each record's locals and parameter in order. */
class RecordCollator {
    /**
     * Insertion-ordered, so contents come back in the order first seen, and each list keeps every
     * record as it arrived, duplicates included.
     */
    val records = LinkedHashMap<Any?, MutableList<Pair<Any?, Any?>>>()

    companion object {
        fun apply(collator: RecordCollator, content: Any?, locals: Any?, parameter: Any?) {
            // A null content is grouped like any other key.
            collator.records.getOrPut(content) { mutableListOf() }.add(locals to parameter)
        }
    }
}

class ValueRecorder {
    val values = mutableListOf<Any>()

    fun record(value: Any) {
        values += value
    }
}
