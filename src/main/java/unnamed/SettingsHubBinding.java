/*
 * Inflates the settings_hub layout and keeps a typed reference to each view it needs, so screens
 * read fields instead of searching the tree again. inflate creates the view tree without a parent,
 * and the constructor resolves every id once from that root. getRootView hands the tree to
 * whatever displays it. A field whose id is absent from the layout is null, since findViewById
 * returns null and nothing here checks it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

/**
 * The settings hub's views (layout settings_hub), found once after inflation.
 */
public final class SettingsHubBinding {

    /** The bar that holds the toolbar; b is the view raised while the list is scrolled. */
    public static final class IncludedToolbar {
        public final View b;

        IncludedToolbar(View b) {
            this.b = b;
        }
    }

    private final View rootView;
    public final IncludedToolbar includedToolbarLayout;
    public final Toolbar toolbar;
    public final NestedScrollView scrollContainer;
    public final View bannerFrame;
    public final View contentFrame;
    public final View frameOne;
    public final View frameTwo;
    public final View frameThree;
    public final View frameFour;
    public final SwitchCompat toggleSwitch;
    public final ProgressBar loadingIndicator;
    public final TextView textFieldTwo;
    public final TextView textFieldThree;
    public final TextView textFieldFive;
    public final TextView textFieldSix;
    public final TextView textFieldEight;
    public final TextView textFieldNine;
    public final TextView textFieldEleven;
    public final TextView textFieldTwelve;
    public final TextView textFieldThirteen;
    public final TextView textFieldFourteen;
    public final TextView textFieldSixteen;
    public final TextView textFieldEighteen;
    public final TextView textFieldTwentyOne;
    public final ImageView imageFour;
    public final View separatorOne;
    public final View separatorThree;
    public final View separatorFive;
    public final View bottomLayout;
    public final View topLayout;
    public final TextView titleText;
    public final View footerDivider;

    /**
     * The lookups do not depend on each other, so a field can be added or removed on its own; each
     * one searches the whole tree below root.
     */
    private SettingsHubBinding(View root) {
        rootView = root;
        // The appBar view is kept inside IncludedToolbar, so callers reach it as
        // includedToolbarLayout.b rather than as a direct field.
        includedToolbarLayout = new IncludedToolbar(root.findViewById(R.id.appBar));
        toolbar = root.findViewById(R.id.toolbar);
        scrollContainer = root.findViewById(R.id.scrollContainer);
        bannerFrame = root.findViewById(R.id.bannerFrame);
        contentFrame = root.findViewById(R.id.contentFrame);
        frameOne = root.findViewById(R.id.frameOne);
        frameTwo = root.findViewById(R.id.frameTwo);
        frameThree = root.findViewById(R.id.frameThree);
        frameFour = root.findViewById(R.id.frameFour);
        toggleSwitch = root.findViewById(R.id.toggleSwitch);
        loadingIndicator = root.findViewById(R.id.loadingIndicator);
        textFieldTwo = root.findViewById(R.id.textFieldTwo);
        textFieldThree = root.findViewById(R.id.textFieldThree);
        textFieldFive = root.findViewById(R.id.textFieldFive);
        textFieldSix = root.findViewById(R.id.textFieldSix);
        textFieldEight = root.findViewById(R.id.textFieldEight);
        textFieldNine = root.findViewById(R.id.textFieldNine);
        textFieldEleven = root.findViewById(R.id.textFieldEleven);
        textFieldTwelve = root.findViewById(R.id.textFieldTwelve);
        textFieldThirteen = root.findViewById(R.id.textFieldThirteen);
        textFieldFourteen = root.findViewById(R.id.textFieldFourteen);
        textFieldSixteen = root.findViewById(R.id.textFieldSixteen);
        textFieldEighteen = root.findViewById(R.id.textFieldEighteen);
        textFieldTwentyOne = root.findViewById(R.id.textFieldTwentyOne);
        imageFour = root.findViewById(R.id.imageFour);
        separatorOne = root.findViewById(R.id.separatorOne);
        separatorThree = root.findViewById(R.id.separatorThree);
        separatorFive = root.findViewById(R.id.separatorFive);
        bottomLayout = root.findViewById(R.id.bottomLayout);
        topLayout = root.findViewById(R.id.topLayout);
        titleText = root.findViewById(R.id.titleText);
        footerDivider = root.findViewById(R.id.footerDivider);
    }

    public static SettingsHubBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false the call returns the layout's own top view.
        // Its layout_ attributes in the XML are ignored, because there is no parent to build
        // layout params from.
        return new SettingsHubBinding(inflater.inflate(R.layout.settings_hub, null, false));
    }

    /**
     * Returns the same view object on every call; pass it to setContentView or return it from
     * onCreateView to show the layout.
     */
    public View getRootView() {
        return rootView;
    }
}
