package unnamed

/**
 * Merges the element items (cards) of the local and the remote container by id. Each id goes to
 * exactly one callback:
 * - on both sides: remoteWins(id, local, remote) when isConflicting (the local one is older),
 *   else localWins(id, remote, local) — the loser first, the one kept last;
 * - only local: localRemoved(id, local) when the remote trash holds it, else localWins(id, null, local);
 * - only remote: remoteRemoved(id, remote) when the local trash holds it, else remoteWins(id, null, remote).
 */
object NodeMerger {
    fun interface Conflict<T> {
        fun test(local: T, remote: T): Boolean
    }

    fun interface Kept<T> {
        fun accept(id: String, loser: T?, kept: T)
    }

    fun interface Removed<T> {
        fun accept(id: String, removed: T)
    }

    @JvmStatic
    fun <T> merge(
        local: Map<String, T>,
        remote: Map<String, T>,
        localTrash: Set<String>,
        remoteTrash: Set<String>,
        isConflicting: Conflict<T>,
        localWins: Kept<T>,
        localRemoved: Removed<T>,
        remoteWins: Kept<T>,
        remoteRemoved: Removed<T>
    ) {
        for ((id, localValue) in local) {
            val remoteValue = remote[id]
            when {
                remoteValue != null && isConflicting.test(localValue, remoteValue) ->
                    remoteWins.accept(id, localValue, remoteValue)
                remoteValue != null -> localWins.accept(id, remoteValue, localValue)
                id in remoteTrash -> localRemoved.accept(id, localValue)
                else -> localWins.accept(id, null, localValue)
            }
        }
        for ((id, remoteValue) in remote) {
            if (id in local) continue
            if (id in localTrash) remoteRemoved.accept(id, remoteValue) else remoteWins.accept(id, null, remoteValue)
        }
    }
}
