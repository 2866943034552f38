package unnamed;

/**
 * What the colour picker previews (SelectColorActivity's "demo_view_arg"): its size and the
 * placeholder count follow it.
 */
public enum DemoViewType {
    PASSWORD,
    CARD,
    NOTE
}
