package unnamed;

import java.util.Set;

/**
 * Supplies a set of ItemSet values on top of the ItemSetBase contract.
 */
public interface ItemSetSource extends ItemSetBase {
    Set<ItemSet> getItemSet();
}
