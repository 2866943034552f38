package unnamed;

import java.util.ArrayList;

/** The swipe layouts of one row, so a call applies to each of them through forEach. */
public class SwipeLayoutGroup<T> extends ArrayList<T> {
}
