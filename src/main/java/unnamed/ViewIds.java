/*
 * Holds view ids as int fields copied from R.id, grouped by screen, so the same int is reached
 * under the name a screen uses. Most fields keep their resource's name. Some use camel case or
 * upper case for snake-case or differently named ids. A few ids appear under two names.
 */
package unnamed;

/**
 * The app's view ids under the names the screens use: R.id under another name.
 */
public final class ViewIds {
    /**
     * Each field holds the same int as the R.id field it copies, so finding a view by either name
     * gives the same view.
     */
    public static final int pb_initialization = R.id.pb_initialization;
    public static final int tv_message = R.id.tv_message;
    public static final int btn_back = R.id.btn_back;
    public static final int btn_not_now = R.id.btn_not_now;
    public static final int btn_rate_app = R.id.btn_rate_app;
    public static final int group_rate = R.id.group_rate;
    public static final int group_thanks = R.id.group_thanks;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_thanks = R.id.iv_thanks;
    public static final int rating_bar = R.id.rating_bar;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_about_security = R.id.tv_about_security;
    public static final int tv_contact_us = R.id.tv_contact_us;
    public static final int tv_privacy_policy = R.id.tv_privacy_policy;
    public static final int tv_text = R.id.tv_text;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_user_agreement = R.id.tv_user_agreement;
    public static final int tv_version = R.id.tv_version;
    /**
     * The names differ from the resources here: propertyName and propertyValue are the ids tvName
     * and tvValue.
     */
    public static final int propertyName = R.id.tvName;
    public static final int propertyValue = R.id.tvValue;

    // lock
    public static final int fragment_container = R.id.fragment_container;
    /**
     * Lock screen ids: the container fragments are placed in and the PIN pad's container.
     */
    public static final int pin_pad_container = R.id.pin_pad_container;

    // settings
    public static final int frameLayout = R.id.frameLayout;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int rootCard = R.id.rootCard;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int tv_timeout_lock_delay = R.id.tv_timeout_lock_delay;
    public static final int iv_check = R.id.iv_check;

    /**
     * Camel-case names for the snake-case ids text_title and nav_switch.
     */
    public static final int textTitle = R.id.text_title;
    public static final int navSwitch = R.id.nav_switch;

    // input dialog
    public static final int edit_text = R.id.edit_text;

    // paycards (custom field row)
    public static final int tv_field_name = R.id.tv_field_name;
    public static final int tv_field_value = R.id.tv_field_value;
    public static final int iv_field_visibility = R.id.iv_field_visibility;
    public static final int iv_phone = R.id.iv_phone;

    // settings: emergency PIN
    public static final int TOOLBAR = R.id.toolbar;
    public static final int PROGRESS_BAR = R.id.progressBar;
    public static final int ENABLE_PIN_CLICKABLE_AREA = R.id.enablePinClickableArea;
    public static final int SW_PIN_CODE = R.id.swPinCode;
    public static final int TV_CHANGE_PIN = R.id.tvChangePin;

    /**
     * Only constants live here; the private constructor means no instance is made.
     */
    private ViewIds() {
    }

    // cardlist
    public static final int tvCardName = R.id.tvCardName;
    public static final int tvExpirationMessage = R.id.tvExpirationMessage;
    public static final int bclCardTop = R.id.bclCardTop;
    public static final int bclCardBottom = R.id.bclCardBottom;
    public static final int tvCardBankName = R.id.tvCardBankName;
    public static final int ivPaymentSystemLogo = R.id.ivPaymentSystemLogo;
    public static final int tvPin = R.id.tvPin;
    public static final int tvCvv = R.id.tvCvv;
    public static final int tvCardNumber = R.id.tvCardNumber;
    public static final int tvCurrency = R.id.tvCurrency;
    public static final int tvExpirationDateTitle = R.id.tvExpirationDateTitle;
    public static final int tvExpirationDate = R.id.tvExpirationDate;
    public static final int tvCardHolderName = R.id.tvCardHolderName;
    public static final int tvCompanyName = R.id.tvCompanyName;
    public static final int btnFlip = R.id.btnFlip;
    public static final int flipLayout = R.id.flipLayout;
    public static final int btnFlipBottom = R.id.btnFlipBottom;
    public static final int cardViewBack = R.id.cardViewBack;
    public static final int cardViewFront = R.id.cardViewFront;
    /**
     * The swipe layouts' ids are snake case in the resources, camel case here.
     */
    public static final int swipeLayoutBack = R.id.swipe_layout_back;
    public static final int swipeLayoutFront = R.id.swipe_layout_front;
    public static final int headerView = R.id.headerView;
    public static final int contentLayout = R.id.contentLayout;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int footerText = R.id.footerText;

    // discount
    public static final int actionSave = R.id.action_save;
    public static final int itemImportGallery = R.id.item_import_gallery;
    public static final int itemImportCamera = R.id.item_import_camera;
    // photos
    public static final int folderName = R.id.folderName;
    public static final int childrenCount = R.id.childrenCount;
    public static final int folderIcon = R.id.folderIcon;
    public static final int moreButton = R.id.moreButton;
    public static final int containerItem = R.id.containerItem;

    // photos: the video screen
    public static final int IV_PHOTO = R.id.ivPhoto;
    public static final int IV_PHOTO_PLACEHOLDER = R.id.ivPhotoPlaceholder;
    public static final int BTN_DELETE = R.id.btnDelete;
    public static final int CL_CONTAINER = R.id.clContainer;
    public static final int IV_PLAY_ICON = R.id.ivPlayIcon;
    public static final int PLAYER_VIEW = R.id.playerView;
    public static final int IV_PLAY_PAUSE = R.id.ivPlayPause;
    public static final int SEEKBAR = R.id.seekbar;
}
