/*
 * Gives the app's string resources the Java names the screens read. Each field is a static int
 * holding one R.string id, so it goes wherever such an id is accepted, for example
 * Context.getString. The group comments sort the fields by screen area. Several fields hold the
 * same id, and several hold a resource whose name differs from the field's, so the right-hand
 * side, not the field name, decides which text appears. No state is kept and nothing depends on
 * the order of calls.
 */
package unnamed;

/**
 * The app's string resources under the names the screens use: R.string under another name.
 */
public final class AppStrings {
    /**
     * In this first group each field holds the resource of the same name. The text itself lives in
     * the resource files, so editing it there changes every screen that reads the field, while
     * renaming a field here breaks each reference to it.
     */
    public static final int start_erasing_data = R.string.start_erasing_data;
    public static final int start_initializing = R.string.start_initializing;
    public static final int subs_special2_body2 = R.string.subs_special2_body2;
    public static final int aboutExtToolbarTitle = R.string.aboutExtToolbarTitle;
    public static final int about_security_text = R.string.about_security_text;
    public static final int about_security_title = R.string.about_security_title;
    public static final int contact_email = R.string.contact_email;
    public static final int rate_app_title = R.string.rate_app_title;
    public static final int version_format = R.string.version_format;

    // settings
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;
    public static final int settings = R.string.settings;
    /**
     * confirm_title and confirm_message hold the same ids as confirmDialogTitle and
     * confirmDialogMessage further down, so one resource edit changes the text under both names.
     */
    public static final int confirm_title = R.string.confirm_title;
    public static final int confirm_message = R.string.confirm_message;
    public static final int camera_permission_required = R.string.camera_permission_required;
    /**
     * M1 in the hub group holds this same id, so both names show one text.
     */
    public static final int faceDownLockDescription = R.string.faceDownLockDescription;

    // lock
    public static final int reset_pin_title = R.string.reset_pin_title;
    public static final int reset_pin_message = R.string.reset_pin_message;
    public static final int reset_pin_confirm = R.string.reset_pin_confirm;
    /**
     * From here the upper-case lock names hold resources with a pin_ prefix, such as
     * pin_attempts_left for ATTEMPTS_LEFT, so search by the resource on the right when looking for
     * the text a field shows.
     */
    public static final int ATTEMPTS_LEFT = R.string.pin_attempts_left;
    public static final int ENTER_MASTER_PASSWORD = R.string.pin_enter_master_password;
    public static final int ERROR_TITLE = R.string.pin_error_title;
    public static final int ERROR_MESSAGE = R.string.pin_error_message;
    public static final int EXIT_TITLE = R.string.pin_exit_title;
    public static final int EXIT_MESSAGE = R.string.pin_exit_message;
    /**
     * OK is a separate field from ok in the settings group because Java names are case-sensitive.
     * ok holds R.string.ok while OK holds R.string.pin_ok, so the two can carry different texts.
     */
    public static final int OK = R.string.pin_ok;
    public static final int PIN_HINT = R.string.pin_hint;
    public static final int PIN_RESET_HINT = R.string.pin_reset_hint;
    /**
     * The camel-case input dialog names hold snake-case input_dialog_ resources, so
     * inputDialogTitle holds input_dialog_title.
     */
    public static final int inputDialogTitle = R.string.input_dialog_title;
    public static final int inputDialogPositive = R.string.input_dialog_positive;
    public static final int inputDialogNegative = R.string.input_dialog_negative;

    public static final int properties_title = R.string.properties_title;
    public static final int info_date = R.string.info_date;
    public static final int info_file = R.string.info_file;

    // settings
    public static final int master_password = R.string.master_password;
    public static final int copied_to_clipboard = R.string.copied_to_clipboard;
    public static final int email_subject = R.string.email_subject;
    public static final int email_body = R.string.email_body;
    public static final int email_chooser_title = R.string.email_chooser_title;
    public static final int no_email_app = R.string.no_email_app;
    public static final int fileSyncDescription = R.string.fileSyncDescription;

    // discountlist
    public static final int back = R.string.discount_back;
    /**
     * Like back above, whose resource is discount_back, this field's name differs from its
     * resource; copied repeats the id of copied_to_clipboard in the settings group.
     */
    public static final int copied = R.string.copied_to_clipboard;

    // discount (ShareDialogs)
    public static final int premium_title = R.string.premium_title;
    public static final int premium_message = R.string.premium_message;
    public static final int premium_positive = R.string.premium_positive;
    public static final int info_message = R.string.info_message;
    public static final int paywall_message = R.string.paywall_message;
    public static final int paywall_positive = R.string.paywall_positive;
    public static final int limit_title = R.string.limit_title;
    public static final int limit_message = R.string.limit_message;
    public static final int limit_positive = R.string.limit_positive;
    public static final int no_internet_title = R.string.no_internet_title;
    public static final int no_internet_message = R.string.no_internet_message;
    public static final int no_access_title = R.string.no_access_title;
    public static final int no_access_message = R.string.no_access_message;
    public static final int error_title = R.string.error_title;
    public static final int error_message = R.string.error_message;
    public static final int ok_dialog_message = R.string.ok_dialog_message;
    public static final int confirm_positive = R.string.confirm_positive;
    // ConfirmDialogFragment: the texts of ShareDialogs' confirm dialogs
    public static final int confirmDialogTitle = R.string.confirm_title;
    /**
     * The confirmDialog names add no resources of their own. Title, message and positive reuse
     * confirm_title, confirm_message and confirm_positive, and the negative button reuses cancel,
     * so editing any of those texts also changes these dialogs.
     */
    public static final int confirmDialogMessage = R.string.confirm_message;
    public static final int confirmDialogPositive = R.string.confirm_positive;
    public static final int confirmDialogNegative = R.string.cancel;
    public static final int open_url_message = R.string.open_url_message;
    public static final int share_title = R.string.share_title;

    public static final int dropbox_login_title = R.string.dropbox_login_title;
    public static final int dropbox_login_message = R.string.dropbox_login_message;
    public static final int dropbox_logging_in = R.string.dropbox_logging_in;
    public static final int dropbox_login_button = R.string.dropbox_login_button;

    // hub
    public static final int G1 = R.string.hub_pin_required_message;
    /**
     * The hub's one- and two-letter names are used as they stand, each holding the resource on its
     * right; M1 shares its id with faceDownLockDescription and u shares its id with cancel.
     */
    public static final int L = R.string.hub_fingerprint_setup_message;
    public static final int M = R.string.hub_no_fingerprints_message;
    public static final int M1 = R.string.faceDownLockDescription;
    /**
     * c2 and d2 hold hub_state_off and hub_state_on, which are not the state_off and state_on
     * resources at the end of this group, so editing one pair leaves the other unchanged.
     */
    public static final int c2 = R.string.hub_state_off;
    public static final int d1 = R.string.hub_open_security_settings;
    public static final int d2 = R.string.hub_state_on;
    public static final int l1 = R.string.hub_subscription_message;
    public static final int m = R.string.hub_dialog_title;
    public static final int o2 = R.string.hub_subscribe;
    public static final int u = R.string.cancel;
    public static final int v = R.string.hub_set_pin;
    public static final int state_on = R.string.state_on;
    public static final int state_off = R.string.state_off;
    public static final int state_disabled = R.string.state_disabled;

    // settings: PIN, emergency PIN, master password
    public static final int new_pin_title = R.string.new_pin_title;
    public static final int change_pin_title = R.string.change_pin_title;
    public static final int pin_enter_title = R.string.pin_enter_title;
    public static final int pin_repeat_title = R.string.pin_repeat_title;
    public static final int pin_mismatch_title = R.string.pin_mismatch_title;
    public static final int change_master_password = R.string.change_master_password;
    public static final int button_edit_mode = R.string.button_edit_mode;
    public static final int button_default_mode = R.string.button_default_mode;
    public static final int strength_not_enough_symbols = R.string.strength_not_enough_symbols;
    public static final int strength_weak = R.string.strength_weak;
    public static final int strength_medium = R.string.strength_medium;
    public static final int strength_strong = R.string.strength_strong;
    public static final int passwords_mismatch = R.string.passwords_mismatch;
    /**
     * The HINT_ and TITLE_ names hold emergency_pin_ resources; HINT_START holds
     * emergency_pin_mismatch, so the text shown under HINT_START is the one stored in that
     * resource.
     */
    public static final int HINT_START = R.string.emergency_pin_mismatch;
    public static final int HINT_ENTER_PIN = R.string.emergency_pin_enter;
    public static final int HINT_CONFIRM_PIN = R.string.emergency_pin_confirm;
    public static final int TITLE_SET_PIN = R.string.emergency_pin_set_title;
    public static final int TITLE_CHANGE_PIN = R.string.emergency_pin_change_title;

    /**
     * The private constructor keeps the class from being instantiated; the fields declared after
     * it are static like the rest and are read the same way.
     */
    private AppStrings() {
    }

    // cardlist
    public static final int cards_empty = R.string.cards_empty;
    public static final int cards_not_found = R.string.cards_not_found;
    public static final int search_empty_hint = R.string.search_empty_hint;
    public static final int card_hint_message = R.string.card_hint_message;
    public static final int card_dialog_title = R.string.card_dialog_title;
    /**
     * The upper-case card names hold card_-prefixed resources: for example, CVV holds card_cvv and
     * share holds card_share.
     */
    public static final int CARD_NUMBER = R.string.card_number;
    public static final int EXPIRATION_DATE = R.string.card_expiration_date;
    public static final int CARD_HOLDER_NAME = R.string.card_holder_name;
    public static final int CVV = R.string.card_cvv;
    public static final int PIN = R.string.card_pin;
    public static final int EXPIRED = R.string.card_expired;
    public static final int EXPIRES_TODAY = R.string.card_expires_today;
    public static final int locked_title = R.string.locked_title;
    public static final int share = R.string.card_share;

    // scanner
    public static final int common_button_save = R.string.common_button_save;
    public static final int scanner_save_dialog_title = R.string.scanner_save_dialog_title;
    public static final int scanner_save_dialog_message = R.string.scanner_save_dialog_message;
    public static final int scanner_save_as_pdf = R.string.scanner_save_as_pdf;
    public static final int scanner_save_as_images = R.string.scanner_save_as_images;
    public static final int android_status_process = R.string.android_status_process;

    // discount
    public static final int newCardTitle = R.string.discountedit_new_card;
    /**
     * newCardTitle, editCardTitle, encrypting and storagePermissionDenied hold discountedit_
     * resources, while cameraPermissionDenied holds camera_permission_denied, a resource without
     * that prefix.
     */
    public static final int editCardTitle = R.string.discountedit_edit_card;
    public static final int encrypting = R.string.discountedit_encrypting;
    public static final int cameraPermissionDenied = R.string.camera_permission_denied;
    public static final int storagePermissionDenied = R.string.discountedit_storage_permission_denied;

    // paycards
    public static final int selectColorTitle = R.string.select_color_title;
    // photos
    public static final int rename_file = R.string.rename_file;
    public static final int file_name = R.string.file_name;
    public static final int save = R.string.save;
    public static final int decrypting_file = R.string.decrypting_file;
    public static final int moveTitle = R.string.moveTitle;
    public static final int newFolderTitle = R.string.newFolderTitle;
    public static final int folderNameHint = R.string.folderNameHint;
    public static final int create = R.string.create;
    public static final int renameTitle = R.string.renameTitle;
    public static final int nameHint = R.string.nameHint;
    public static final int renameAction = R.string.renameAction;
}
