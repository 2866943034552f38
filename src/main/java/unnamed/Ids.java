package unnamed;

/**
 * View ids under the names the screens bind them by: R.id under another name.
 */
public final class Ids {
    // paycards
    public static final int etFieldName = R.id.etFieldName;

    // discount (menu sheet)
    public static final int recyclerView = R.id.recyclerView;
    public static final int bottomSheet = R.id.design_bottom_sheet;
    public static final int ivIcon = R.id.ivIcon;
    public static final int tvTitle = R.id.tvTitle;

    private Ids() {
    }
}
