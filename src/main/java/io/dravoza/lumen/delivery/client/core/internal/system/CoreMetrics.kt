/*
 * Holds one snapshot of per-category CPU time counters, with every field defaulting to zero.
 * Subtracting an earlier snapshot from a later one gives the counts for the interval between them.
 * used and total are derived from whichever snapshot or difference they are read on. Equality,
 * hashing and toString cover all ten fields.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

internal class CoreMetrics(
    private val user: Long = 0L,
    private val nice: Long = 0L,
    private val system: Long = 0L,
    private val idle: Long = 0L,
    private val ioWait: Long = 0L,
    private val irq: Long = 0L,
    private val softIrq: Long = 0L,
    private val steal: Long = 0L,
    private val guest: Long = 0L,
    private val guestNice: Long = 0L
) {
    /**
     * ioWait is left out of both used and total. For example, user 100, system 50, idle 850 and
     * ioWait 30 give used 150 and total 1000.
     */
    val total
        get() = used + idle

    val used
        get() = user + nice + system + irq + softIrq + steal + guest + guestNice

    /**
     * Subtracts field by field with no clamping, so subtracting a later snapshot from an earlier
     * one gives negative counts.
     */
    operator fun minus(coreMetrics: CoreMetrics): CoreMetrics =
        CoreMetrics(
            user = user - coreMetrics.user,
            nice = nice - coreMetrics.nice,
            system = system - coreMetrics.system,
            idle = idle - coreMetrics.idle,
            ioWait = ioWait - coreMetrics.ioWait,
            irq = irq - coreMetrics.irq,
            softIrq = softIrq - coreMetrics.softIrq,
            steal = steal - coreMetrics.steal,
            guest = guest - coreMetrics.guest,
            guestNice = guestNice - coreMetrics.guestNice
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CoreMetrics

        if (user != other.user) return false
        if (nice != other.nice) return false
        if (system != other.system) return false
        if (idle != other.idle) return false
        if (ioWait != other.ioWait) return false
        if (irq != other.irq) return false
        if (softIrq != other.softIrq) return false
        if (steal != other.steal) return false
        if (guest != other.guest) return false
        return guestNice == other.guestNice
    }

    /**
     * Combines the same ten fields that equals compares, so equal snapshots hash the same.
     */
    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + nice.hashCode()
        result = 31 * result + system.hashCode()
        result = 31 * result + idle.hashCode()
        result = 31 * result + ioWait.hashCode()
        result = 31 * result + irq.hashCode()
        result = 31 * result + softIrq.hashCode()
        result = 31 * result + steal.hashCode()
        result = 31 * result + guest.hashCode()
        result = 31 * result + guestNice.hashCode()
        return result
    }

    /**
     * Prints the derived total and used ahead of the raw fields.
     */
    override fun toString(): String {
        return "CoreMetrics(total:$total used:$used user=$user, nice=$nice, system=$system, idle=$idle, ioWait=$ioWait, irq=$irq, softIrq=$softIrq, steal=$steal, guest=$guest, guestNice=$guestNice)"
    }
}
