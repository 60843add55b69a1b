// Stand-in for Compose's SubcomposeSlotReusePolicy and its slot id set.
package layout

class SlotIdSet(val slotIds: MutableCollection<Any?>)

interface SlotReusePolicy {
    fun getSlotsToRetain(slotIdSet: SlotIdSet)
    fun areCompatible(a: Any?, b: Any?): Boolean
}
