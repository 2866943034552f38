/*
 * Collects R.id values under the names several screens bind views by, so code refers to Ids fields
 * instead of R.id directly. Each field holds exactly the R.id value it names. Renaming or removing
 * an id in the layouts therefore breaks compilation here. Some values are also held by other
 * holders, such as the toolbar id.
 */
package unnamed;

/**
 * View ids under the names the screens bind them by: R.id under another name.
 */
public final class Ids {
    // paycards
    public static final int etFieldName = R.id.etFieldName;
    public static final int tvTextTitle = R.id.tvTextTitle;
    public static final int ivFieldType = R.id.ivFieldType;
    public static final int colorView = R.id.colorView;
    public static final int shirtView = R.id.shirtView;

    // discount (menu sheet)
    public static final int recyclerView = R.id.recyclerView;
    /**
     * design_bottom_sheet is the id the Material bottom sheet dialog gives its sheet container,
     * not an id from the app's own layouts.
     */
    public static final int bottomSheet = R.id.design_bottom_sheet;
    public static final int ivIcon = R.id.ivIcon;
    public static final int tvTitle = R.id.tvTitle;

    // sync (setup screen)
    public static final int clContainer = R.id.clContainer;
    public static final int tvDropboxEmail = R.id.tvDropboxEmail;
    public static final int tvGoogleDriveEmail = R.id.tvGoogleDriveEmail;
    public static final int switchDropbox = R.id.switchDropbox;
    public static final int switchGoogleDrive = R.id.switchGoogleDrive;
    public static final int dropboxClickableArea = R.id.dropboxClickableArea;
    public static final int googleDriveClickableArea = R.id.googleDriveClickableArea;
    /**
     * This is the same R.id.toolbar that IdRes.q4 names, so both constants hold one value.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int pbSyncProgress = R.id.pbSyncProgress;
    public static final int ivSyncError = R.id.ivSyncError;
    public static final int tvSyncState = R.id.tvSyncState;
    public static final int syncClickableArea = R.id.syncClickableArea;
    public static final int dividerSyncState = R.id.dividerSyncState;
    public static final int tvSubSummary = R.id.tvSubSummary;
    public static final int subClickableArea = R.id.subClickableArea;
    public static final int tvPhotoSyncState = R.id.tvPhotoSyncState;
    public static final int photoSyncClickableArea = R.id.photoSyncClickableArea;

    // sync (master password)
    public static final int etPassword = R.id.etPassword;

    /**
     * The class holds only constants, and the private constructor keeps it from being
     * instantiated.
     */
    private Ids() {
    }
}
