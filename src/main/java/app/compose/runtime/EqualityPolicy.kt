package app.compose.runtime

import collection.GrowableArray

/**
 * A [MutationPolicy] chosen by [policyKind]: kind 1 never treats two values as equivalent,
 * every other kind compares them with equals().
 */
class EqualityPolicy<T>(
    val policyKind: Int
) : MutationPolicy<T> {
    /**
     * Kind 1 returns false even for the same instance, so no two values are ever equivalent.
     */
    override fun equivalent(a: T, b: T): Boolean = when (policyKind) {
        1 -> false
        else -> a == b
    }

    /**
     * Kinds other than 1 and 2 fall back to the default Any.toString.
     */
    override fun toString(): String = when (policyKind) {
        1 -> "NeverEqualPolicy"
        2 -> "StructuralEqualityPolicy"
        else -> super.toString()
    }

    companion object {
        val NEVER_EQUAL = EqualityPolicy<Any?>(1)
        val STRUCTURAL_EQUAL = EqualityPolicy<Any?>(2)

        val sentinel = Any()

        // Each group takes five ints in the groups array. The int at offset 1 keeps flag bits
        // above a 26-bit node count.

        fun containsMark(groups: IntArray, index: Int): Boolean =
            (groups[index * 5 + 1] and 0x4000000) != 0

        fun dataAnchor(groups: IntArray, index: Int): Int = groups[index * 5 + 4]

        fun groupSize(groups: IntArray, index: Int): Int = groups[index * 5 + 3]

        fun hasAux(groups: IntArray, index: Int): Boolean =
            (groups[index * 5 + 1] and 0x10000000) != 0

        fun hasObjectKey(groups: IntArray, index: Int): Boolean =
            (groups[index * 5 + 1] and 0x20000000) != 0

        fun isNode(groups: IntArray, index: Int): Boolean =
            (groups[index * 5 + 1] and 0x40000000) != 0

        /**
         * Returns the index of the anchor at [location], or the index where it would be inserted.
         */
        fun locationOf(anchors: ArrayList<Anchor>, location: Int, effectiveSize: Int): Int {
            var found = search(anchors, location, effectiveSize)
            // Turns a miss result of -(insertion point + 1) back into the insertion point; for
            // example, -3 becomes 2.
            if (found < 0) {
                found = -(found + 1)
            }
            return found
        }

        /**
         * The count sits in the low 26 bits; 0x3ffffff is 67,108,863.
         */
        fun nodeCount(groups: IntArray, index: Int): Int = groups[index * 5 + 1] and 0x3ffffff

        fun parentAnchor(groups: IntArray, index: Int): Int = groups[index * 5 + 2]

        fun slotAnchor(groups: IntArray, index: Int): Int {
            val address = index * 5
            // Bits 28–30 are the aux, object-key and node flags. Each set flag takes one slot
            // before the group's own slots; for example, node and aux set gives data anchor + 2.
            return groups[address + 4] + countOneBits(groups[address + 1] shr 28)
        }

        fun updateGroupSize(index: Int, value: Int, groups: IntArray) {
            RuntimeChecks.runtimeCheck(value >= 0)
            groups[index * 5 + 3] = value
        }

        fun updateNodeCount(index: Int, value: Int, groups: IntArray) {
            // value must stay below 67,108,863 so it fits the 26-bit count field.
            RuntimeChecks.runtimeCheck(value >= 0 && value < 67108863)
            val address = index * 5 + 1
            // 0xfc000000 keeps the six bits above the count, so only the count is replaced.
            groups[address] = value or (groups[address] and 0xfc000000.toInt())
        }

        /** Counts the set bits of a three-bit value. */
        fun countOneBits(value: Int): Int = when (value) {
            // Inputs above 7 reach the else branch and give 3.
            0 -> 0
            1, 2, 4 -> 1
            3, 5, 6 -> 2
            else -> 3
        }

        fun currentObservers(): GrowableArray<StateObserver> {
            val local = StateObservers.local
            @Suppress("UNCHECKED_CAST")
            var observers = local.get() as GrowableArray<StateObserver>?
            if (observers == null) {
                // Created empty on first use and stored, so later calls return the same array.
                observers = GrowableArray(arrayOfNulls<StateObserver>(0))
                local.set(observers)
            }
            return observers
        }

        fun invalidApplier() {
            throw IllegalStateException("Invalid applier")
        }

        /**
         * Calls [composable] with [composer] and a changed value of 1.
         */
        fun runComposable(composer: Composer, composable: Function2<*, *, *>) {
            @Suppress("UNCHECKED_CAST")
            (composable as (Composer, Int) -> Unit).invoke(composer, 1)
        }

        fun <T> createSnapshotState(initialValue: T, policy: MutationPolicy<T>): SnapshotMutableStateImpl<T> {
            return SnapshotMutableStateImpl(initialValue, policy)
        }

        /**
         * Returns the state remembered in [composer], creating it with structural equality on first use,
         * and sets its value to [initialValue].
         */
        fun <T> rememberMutableState(initialValue: T, composer: Composer): MutableState<T> {
            // These group keys must stay the same on every composition. Otherwise the remembered
            // state isn't found and a new one is created.
            composer.startReplaceableGroup(-1058319986)
            composer.startReplaceableGroup(-492369756)
            var state = composer.rememberedValue()
            if (state === Composer.Empty) {
                state = createSnapshotState<Any?>(initialValue, STRUCTURAL_EQUAL)
                composer.updateRememberedValue(state)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val mutableState = state as MutableState<T>
            // Assigned on every call, so the state holds the latest initialValue, not only the
            // first one.
            mutableState.value = initialValue
            composer.endReplaceableGroup()
            return mutableState
        }

        /**
         * Binary search over [anchors] ordered by location; negative locations count back from
         * [effectiveSize]. Returns the found index, or -(insertion point + 1).
         */
        fun search(anchors: ArrayList<Anchor>, location: Int, effectiveSize: Int): Int {
            var low = 0
            var high = anchors.size - 1
            while (low <= high) {
                // ushr keeps the midpoint correct even if low + high overflows Int.
                val mid = (low + high) ushr 1
                var anchorLocation = anchors[mid].location
                // For example, a location of -2 with effectiveSize 10 is compared as 8.
                if (anchorLocation < 0) {
                    anchorLocation += effectiveSize
                }
                val comparison = anchorLocation.compareTo(location)
                when {
                    comparison < 0 -> low = mid + 1
                    comparison > 0 -> high = mid - 1
                    else -> return mid
                }
            }
            // Always negative, and -1 for an empty list.
            return -(low + 1)
        }
    }
}
