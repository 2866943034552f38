/*
 * Wraps one inflated screen hierarchy in an object that holds typed, final references to its root
 * LinearLayout and to each required view inside it, plus a nested IncludedLayoutBinding for the
 * settings section. Callers either use one of the two inflate overloads, which inflate
 * R.layout.screen and pass the new root to bind, or call bind directly on a hierarchy they already
 * have. bind resolves the view IDs in a fixed order, stops at the first lookup that returns null,
 * and throws a NullPointerException naming that resource, so a returned binding never holds a null
 * field. The object keeps no state other than these references.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

/**
 * Instances are created only through bind, because the constructor is private; both inflate
 * overloads also end in bind.
 */
public final class ScreenBinding {
  /**
   * Kept private and exposed through getRoot. Because its type is LinearLayout, bind casts the
   * root it is given, and that cast runs only after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to TextView in bind, unlike the header separators below, which are kept as plain View; a
   * view of another class under this ID makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView aboutBottomSeparator;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final View headerAboutBottomSeparator;

  @NonNull
  public final View headerAboutSeparator;

  @NonNull
  public final View headerSettingsBottomSeparator;

  @NonNull
  public final View headerSettingsSeparator;

  @NonNull
  public final View headerSuggestCorrectionTopSeparator;

  @NonNull
  public final View headerTrustPersonaBottomSeparator;

  @NonNull
  public final View headerTrustPersonaSeparator;

  @NonNull
  public final View headerTrustPersonaTopSeparator;

  @NonNull
  public final FrameLayout headerTrustPersonaZero;

  @NonNull
  public final FrameLayout headerTrustPersonaZeroBotAssistant;

  @NonNull
  public final FrameLayout headerTrustPersonaZeroMedicalExpert;

  @NonNull
  public final FrameLayout headerTrustPersonaZeroPsychologist;

  @NonNull
  public final Guideline headerTrustPersonas;

  @NonNull
  public final Guideline headerTrustPersonasRight;

  @NonNull
  public final ImageView imageAbout;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageBotAssistant;

  @NonNull
  public final ImageView imageMedicalExpert;

  @NonNull
  public final ImageView imageRefresh;

  @NonNull
  public final ImageView imageZeroPersonaPsychologist;

  @NonNull
  public final View messagePlaceholder;

  @NonNull
  public final NestedScrollView messageScrollContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout screenContainer;

  /**
   * Holds a nested binding, not a view, built in bind from the view found under R.id.settings. Its
   * own children are therefore resolved during the same bind call, and any exception
   * IncludedLayoutBinding.bind throws propagates out of that call.
   */
  @NonNull
  public final IncludedLayoutBinding settings;

  @NonNull
  public final SwitchCompat subscribeSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtAbout;

  @NonNull
  public final TextView txtAboutDesription;

  @NonNull
  public final TextView txtAboutLongDesription;

  @NonNull
  public final TextView txtAboutPolicy;

  @NonNull
  public final TextView txtActualImage;

  @NonNull
  public final TextView txtAddTrustPersonaText;

  @NonNull
  public final TextView txtBack;

  @NonNull
  public final TextView txtCheers;

  @NonNull
  public final TextView txtDefaultImage;

  @NonNull
  public final TextView txtGetFact;

  @NonNull
  public final TextView txtHint;

  @NonNull
  public final TextView txtMessageFormat;

  @NonNull
  public final TextView txtResponseFallback;

  @NonNull
  public final TextView txtRoleBotAssistant;

  @NonNull
  public final TextView txtRoleMedicalExpert;

  @NonNull
  public final TextView txtSelectPersonaLabel;

  @NonNull
  public final TextView txtSettings;

  @NonNull
  public final TextView txtSuggestCorrectionText;

  @NonNull
  public final TextView txtTopic;

  @NonNull
  public final TextView txtTrustPersonaText;

  @NonNull
  public final TextView txtZeroPersonaBioPsychologist;

  private ScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutBottomSeparator,
      @NonNull FrameLayout adViewContainer, @NonNull CoordinatorLayout coordinator,
      @NonNull ConstraintLayout headerContainer, @NonNull ConstraintLayout header,
      @NonNull View headerAboutBottomSeparator, @NonNull View headerAboutSeparator,
      @NonNull View headerSettingsBottomSeparator, @NonNull View headerSettingsSeparator,
      @NonNull View headerSuggestCorrectionTopSeparator,
      @NonNull View headerTrustPersonaBottomSeparator, @NonNull View headerTrustPersonaSeparator,
      @NonNull View headerTrustPersonaTopSeparator,
      @NonNull FrameLayout headerTrustPersonaZero,
      @NonNull FrameLayout headerTrustPersonaZeroBotAssistant,
      @NonNull FrameLayout headerTrustPersonaZeroMedicalExpert,
      @NonNull FrameLayout headerTrustPersonaZeroPsychologist,
      @NonNull Guideline headerTrustPersonas, @NonNull Guideline headerTrustPersonasRight,
      @NonNull ImageView imageAbout, @NonNull ImageView imageBack,
      @NonNull ImageView imageBotAssistant, @NonNull ImageView imageMedicalExpert,
      @NonNull ImageView imageRefresh, @NonNull ImageView imageZeroPersonaPsychologist,
      @NonNull View messagePlaceholder, @NonNull NestedScrollView messageScrollContainer,
      @NonNull ProgressBar progress, @NonNull FrameLayout screenContainer,
      @NonNull IncludedLayoutBinding settings, @NonNull SwitchCompat subscribeSwitch,
      @NonNull Toolbar toolbar, @NonNull TextView txtAbout, @NonNull TextView txtAboutDesription,
      @NonNull TextView txtAboutLongDesription, @NonNull TextView txtAboutPolicy,
      @NonNull TextView txtActualImage, @NonNull TextView txtAddTrustPersonaText,
      @NonNull TextView txtBack, @NonNull TextView txtCheers, @NonNull TextView txtDefaultImage,
      @NonNull TextView txtGetFact, @NonNull TextView txtHint, @NonNull TextView txtMessageFormat,
      @NonNull TextView txtResponseFallback, @NonNull TextView txtRoleBotAssistant,
      @NonNull TextView txtRoleMedicalExpert,
      @NonNull TextView txtSelectPersonaLabel, @NonNull TextView txtSettings,
      @NonNull TextView txtSuggestCorrectionText, @NonNull TextView txtTopic,
      @NonNull TextView txtTrustPersonaText,
      @NonNull TextView txtZeroPersonaBioPsychologist) {
    this.rootView = rootView;
    this.aboutBottomSeparator = aboutBottomSeparator;
    this.adViewContainer = adViewContainer;
    this.coordinator = coordinator;
    this.headerContainer = headerContainer;
    this.header = header;
    this.headerAboutBottomSeparator = headerAboutBottomSeparator;
    this.headerAboutSeparator = headerAboutSeparator;
    this.headerSettingsBottomSeparator = headerSettingsBottomSeparator;
    this.headerSettingsSeparator = headerSettingsSeparator;
    this.headerSuggestCorrectionTopSeparator = headerSuggestCorrectionTopSeparator;
    this.headerTrustPersonaBottomSeparator = headerTrustPersonaBottomSeparator;
    this.headerTrustPersonaSeparator = headerTrustPersonaSeparator;
    this.headerTrustPersonaTopSeparator = headerTrustPersonaTopSeparator;
    this.headerTrustPersonaZero = headerTrustPersonaZero;
    this.headerTrustPersonaZeroBotAssistant = headerTrustPersonaZeroBotAssistant;
    this.headerTrustPersonaZeroMedicalExpert = headerTrustPersonaZeroMedicalExpert;
    this.headerTrustPersonaZeroPsychologist = headerTrustPersonaZeroPsychologist;
    this.headerTrustPersonas = headerTrustPersonas;
    this.headerTrustPersonasRight = headerTrustPersonasRight;
    this.imageAbout = imageAbout;
    this.imageBack = imageBack;
    this.imageBotAssistant = imageBotAssistant;
    this.imageMedicalExpert = imageMedicalExpert;
    this.imageRefresh = imageRefresh;
    this.imageZeroPersonaPsychologist = imageZeroPersonaPsychologist;
    this.messagePlaceholder = messagePlaceholder;
    this.messageScrollContainer = messageScrollContainer;
    this.progress = progress;
    this.screenContainer = screenContainer;
    this.settings = settings;
    this.subscribeSwitch = subscribeSwitch;
    this.toolbar = toolbar;
    this.txtAbout = txtAbout;
    this.txtAboutDesription = txtAboutDesription;
    this.txtAboutLongDesription = txtAboutLongDesription;
    this.txtAboutPolicy = txtAboutPolicy;
    this.txtActualImage = txtActualImage;
    this.txtAddTrustPersonaText = txtAddTrustPersonaText;
    this.txtBack = txtBack;
    this.txtCheers = txtCheers;
    this.txtDefaultImage = txtDefaultImage;
    this.txtGetFact = txtGetFact;
    this.txtHint = txtHint;
    this.txtMessageFormat = txtMessageFormat;
    this.txtResponseFallback = txtResponseFallback;
    this.txtRoleBotAssistant = txtRoleBotAssistant;
    this.txtRoleMedicalExpert = txtRoleMedicalExpert;
    this.txtSelectPersonaLabel = txtSelectPersonaLabel;
    this.txtSettings = txtSettings;
    this.txtSuggestCorrectionText = txtSuggestCorrectionText;
    this.txtTopic = txtTopic;
    this.txtTrustPersonaText = txtTrustPersonaText;
    this.txtZeroPersonaBioPsychologist = txtZeroPersonaBioPsychologist;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, which is the freshly inflated
   * R.layout.screen root when the binding came from inflate.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, LayoutInflater has no container to
   * build layout params from, so the root's layout_ attributes from the file are not applied until
   * something adds the root to a parent.
   */
  @NonNull
  public static ScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, supplies the layout params for the inflated root even if attachToParent is
   * false. When attachToParent is true, parent must be non-null, otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the inflated root itself rather than parent, and bind
    // needs that root. Attaching is done by hand below. Example: if true were passed with a
    // FrameLayout parent, the result would be that FrameLayout, bind would search under it, and
    // the final cast to LinearLayout would throw ClassCastException.
    View root = inflater.inflate(R.layout.screen, parent, false);
    // addView with no index appends the root as the last child of parent, and this happens before
    // bind, so the views are already attached while their IDs are resolved.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen inside bind. If one fails, it throws, and a root added to parent above
    // stays attached even though no binding is returned.
    return bind(root);
  }

  /**
   * Works on any existing hierarchy whose root is a LinearLayout containing every required ID, and
   * inflates nothing. Lookups run in the order of the blocks below, and the first missing view
   * ends the search, so the views after it are never looked up.
   */
  @NonNull
  public static ScreenBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    // The labeled block serves as a forward jump. Each break missingId leaves the block while id
    // still holds the ID just tried, and control falls to the throw after the block. Reaching the
    // return at the end of the block is the only exit without an exception.
    missingId: {
      // id is assigned before each lookup, not after, so that on failure it names the view that
      // was missing rather than the last one found. Example: if about_bottom_separator is found
      // but adViewContainer is not, id holds R.id.adViewContainer at the break.
      id = R.id.about_bottom_separator;
      // The cast runs on the lookup result before the null check. Casting null succeeds in Java,
      // so a missing view still reaches the check, while a present view of the wrong class throws
      // ClassCastException here instead of the NullPointerException below.
      TextView aboutBottomSeparator = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (aboutBottomSeparator == null) {
        break missingId;
      }

      // The same four steps repeat for every later view: set id, look up under rootView, cast to
      // the field's type, and break on null. A new required view needs all four steps plus a
      // matching constructor parameter and argument.
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewFinder.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_about_bottom_separator;
      // No cast is applied for fields typed as plain View, so any widget class under this ID is
      // accepted and only its presence is checked.
      View headerAboutBottomSeparator = ViewFinder.findChildViewById(rootView, id);
      if (headerAboutBottomSeparator == null) {
        break missingId;
      }

      id = R.id.header_about_separator;
      View headerAboutSeparator = ViewFinder.findChildViewById(rootView, id);
      if (headerAboutSeparator == null) {
        break missingId;
      }

      id = R.id.header_settings_bottom_separator;
      View headerSettingsBottomSeparator = ViewFinder.findChildViewById(rootView, id);
      if (headerSettingsBottomSeparator == null) {
        break missingId;
      }

      id = R.id.header_settings_separator;
      View headerSettingsSeparator = ViewFinder.findChildViewById(rootView, id);
      if (headerSettingsSeparator == null) {
        break missingId;
      }

      id = R.id.header_suggest_correction_top_separator;
      View headerSuggestCorrectionTopSeparator = ViewFinder.findChildViewById(rootView, id);
      if (headerSuggestCorrectionTopSeparator == null) {
        break missingId;
      }

      id = R.id.header_trust_persona_bottom_separator;
      View headerTrustPersonaBottomSeparator = ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonaBottomSeparator == null) {
        break missingId;
      }

      id = R.id.header_trust_persona_separator;
      View headerTrustPersonaSeparator = ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonaSeparator == null) {
        break missingId;
      }

      id = R.id.header_trust_persona_top_separator;
      View headerTrustPersonaTopSeparator = ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonaTopSeparator == null) {
        break missingId;
      }

      id = R.id.header_trust_persona_zero;
      FrameLayout headerTrustPersonaZero = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonaZero == null) {
        break missingId;
      }

      id = R.id.header_trust_persona_zero_bot_assistant;
      FrameLayout headerTrustPersonaZeroBotAssistant = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonaZeroBotAssistant == null) {
        break missingId;
      }

      id = R.id.header_trust_persona_zero_medical_expert;
      FrameLayout headerTrustPersonaZeroMedicalExpert = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonaZeroMedicalExpert == null) {
        break missingId;
      }

      id = R.id.header_trust_persona_zero_psychologist;
      FrameLayout headerTrustPersonaZeroPsychologist = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonaZeroPsychologist == null) {
        break missingId;
      }

      // Guidelines are checked for presence like visible widgets, so removing one of these guides
      // from the layout makes bind throw even though nothing is drawn for it.
      id = R.id.header_trust_personas;
      Guideline headerTrustPersonas = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonas == null) {
        break missingId;
      }

      id = R.id.header_trust_personas_right;
      Guideline headerTrustPersonasRight = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (headerTrustPersonasRight == null) {
        break missingId;
      }

      id = R.id.image_about;
      ImageView imageAbout = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageAbout == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_bot_assistant;
      ImageView imageBotAssistant = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageBotAssistant == null) {
        break missingId;
      }

      id = R.id.image_medical_expert;
      ImageView imageMedicalExpert = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageMedicalExpert == null) {
        break missingId;
      }

      id = R.id.image_refresh;
      ImageView imageRefresh = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageRefresh == null) {
        break missingId;
      }

      id = R.id.image_zero_persona_psychologist;
      ImageView imageZeroPersonaPsychologist = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageZeroPersonaPsychologist == null) {
        break missingId;
      }

      // Kept as plain View like the header separators, so the placeholder may be any widget class;
      // only a missing ID fails.
      id = R.id.message_placeholder;
      View messagePlaceholder = ViewFinder.findChildViewById(rootView, id);
      if (messagePlaceholder == null) {
        break missingId;
      }

      id = R.id.message_scroll_container;
      NestedScrollView messageScrollContainer = (NestedScrollView) ViewFinder.findChildViewById(rootView, id);
      if (messageScrollContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.screen_container;
      FrameLayout screenContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (screenContainer == null) {
        break missingId;
      }

      // The settings section is an included layout with its own binding.
      id = R.id.settings;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are resolved by IncludedLayoutBinding.bind.
      View settings = ViewFinder.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }
      // Runs only after the null check above, so this path never passes null to
      // IncludedLayoutBinding.bind. Any exception it throws ends this bind before the remaining
      // lookups, starting with subscribeSwitch, are attempted.
      IncludedLayoutBinding binding_settings = IncludedLayoutBinding.bind(settings);

      // Lookups continue against rootView rather than against the settings view, so this ID is
      // resolved in the same way as the views before the included section.
      id = R.id.subscribeSwitch;
      SwitchCompat subscribeSwitch = (SwitchCompat) ViewFinder.findChildViewById(rootView, id);
      if (subscribeSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_about;
      TextView txtAbout = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtAbout == null) {
        break missingId;
      }

      id = R.id.txt_about_desription;
      TextView txtAboutDesription = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtAboutDesription == null) {
        break missingId;
      }

      id = R.id.txt_about_long_desription;
      TextView txtAboutLongDesription = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtAboutLongDesription == null) {
        break missingId;
      }

      id = R.id.txt_about_policy;
      TextView txtAboutPolicy = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtAboutPolicy == null) {
        break missingId;
      }

      id = R.id.txt_actual_image;
      TextView txtActualImage = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtActualImage == null) {
        break missingId;
      }

      id = R.id.txt_add_trust_persona_text;
      TextView txtAddTrustPersonaText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtAddTrustPersonaText == null) {
        break missingId;
      }

      id = R.id.txt_back;
      TextView txtBack = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtBack == null) {
        break missingId;
      }

      id = R.id.txt_cheers;
      TextView txtCheers = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtCheers == null) {
        break missingId;
      }

      id = R.id.txt_default_image;
      TextView txtDefaultImage = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtDefaultImage == null) {
        break missingId;
      }

      id = R.id.txt_get_fact;
      TextView txtGetFact = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtGetFact == null) {
        break missingId;
      }

      id = R.id.txt_hint;
      TextView txtHint = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      id = R.id.txt_message_format;
      TextView txtMessageFormat = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtMessageFormat == null) {
        break missingId;
      }

      id = R.id.txt_response_fallback;
      TextView txtResponseFallback = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtResponseFallback == null) {
        break missingId;
      }

      id = R.id.txt_role_bot_assistant;
      TextView txtRoleBotAssistant = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtRoleBotAssistant == null) {
        break missingId;
      }

      id = R.id.txt_role_medical_expert;
      TextView txtRoleMedicalExpert = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtRoleMedicalExpert == null) {
        break missingId;
      }

      id = R.id.txt_select_persona_label;
      TextView txtSelectPersonaLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtSelectPersonaLabel == null) {
        break missingId;
      }

      id = R.id.txt_settings;
      TextView txtSettings = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtSettings == null) {
        break missingId;
      }

      id = R.id.txt_suggest_correction_text;
      TextView txtSuggestCorrectionText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtSuggestCorrectionText == null) {
        break missingId;
      }

      id = R.id.txt_topic;
      TextView txtTopic = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtTopic == null) {
        break missingId;
      }

      id = R.id.txt_trust_persona_text;
      TextView txtTrustPersonaText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtTrustPersonaText == null) {
        break missingId;
      }

      // This is the last lookup. Passing its check is what lets control reach the constructor call
      // below.
      id = R.id.txt_zero_persona_bio_psychologist;
      TextView txtZeroPersonaBioPsychologist = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtZeroPersonaBioPsychologist == null) {
        break missingId;
      }

      // This is the only place a binding is built. rootView is cast to LinearLayout here, after
      // every child was found, so a root of another class passes all lookups and then throws
      // ClassCastException. The arguments must follow the constructor's parameter order exactly,
      // because many adjacent parameters share a type such as TextView or View. A swap would still
      // compile and would attach the wrong view to a field.
      return new ScreenBinding((LinearLayout) rootView, aboutBottomSeparator, adViewContainer,
          coordinator, headerContainer, header, headerAboutBottomSeparator, headerAboutSeparator,
          headerSettingsBottomSeparator, headerSettingsSeparator,
          headerSuggestCorrectionTopSeparator, headerTrustPersonaBottomSeparator,
          headerTrustPersonaSeparator, headerTrustPersonaTopSeparator, headerTrustPersonaZero,
          headerTrustPersonaZeroBotAssistant, headerTrustPersonaZeroMedicalExpert,
          headerTrustPersonaZeroPsychologist, headerTrustPersonas, headerTrustPersonasRight,
          imageAbout, imageBack, imageBotAssistant, imageMedicalExpert, imageRefresh,
          imageZeroPersonaPsychologist, messagePlaceholder, messageScrollContainer, progress,
          screenContainer, binding_settings, subscribeSwitch, toolbar, txtAbout, txtAboutDesription,
          txtAboutLongDesription, txtAboutPolicy, txtActualImage, txtAddTrustPersonaText, txtBack,
          txtCheers, txtDefaultImage, txtGetFact, txtHint, txtMessageFormat, txtResponseFallback,
          txtRoleBotAssistant, txtRoleMedicalExpert,
          txtSelectPersonaLabel, txtSettings, txtSuggestCorrectionText, txtTopic,
          txtTrustPersonaText, txtZeroPersonaBioPsychologist);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full name in
    // package:type/entry form, so the message names the layout entry rather than an integer.
    // Example: a missing R.id.toolbar gives a message ending in ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists at this point, so nothing partly built escapes. Callers that want
    // to recover from a layout without a required view must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
