package unnamed;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Two-way mapping between Priority and the ints 0, 1 and 2.
 */
public final class PriorityMapping {

    private static SparseArray<Priority> valueToPriority;
    private static HashMap<Priority, Integer> priorityToValue;

    static {
        valueToPriority = new SparseArray<>();
        priorityToValue = new HashMap<>();

        //Populate hash map
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);

        //Populate array
        for (Priority p : priorityToValue.keySet()) {
            // The reverse table is built from the forward map, so the values must be unique. A
            // repeated value would leave one priority unreachable by getPriority.
            valueToPriority.append(priorityToValue.get(p), p);
        }
    }

    /**
     * Get the integer value of the specified priority
     *
     * @param p A priority
     * @return An integer value representing the priority
     * @throws IllegalStateException if the priority has no value
     */
    static public int getValue(Priority p) {
        // Throws for any priority not in the map, including null.
        Integer result = priorityToValue.get(p);

        if (null == result)
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + p);
        else return result;
    }

    /**
     * Any value other than 0, 1 or 2 throws IllegalArgumentException.
     */
    static public Priority getPriority(int hint) {
        Priority result = valueToPriority.get(hint);

        if (null == result)
            throw new IllegalArgumentException("Unknown Priority for value " + hint);
        else return result;
    }
}
