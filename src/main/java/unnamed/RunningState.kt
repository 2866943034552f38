/*
 * Reports progress as finished out of total. equals and hashCode compare both counts, so two
 * instances with the same numbers count as the same state, and toString prints both values.
 */
package unnamed

class RunningState(val finished: Int,
          val total: Int): ProgressState() {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is RunningState) return false
        if(finished != other.finished) return false
        if(total != other.total) return false

        return true
    }
    override fun hashCode(): Int {
        var result = finished
        result = 31 * result + total
        return result
    }
    override fun toString(): String {
        return "RunningState(finished=$finished, total=$total)"
    }
}
