/*
 * Shows the subscription purchase screen and starts billing for the chosen product. Through the
 * ScreenView methods the presenter pushes prices, remote style settings, the choice between the
 * trial and year buttons, and a back-button countdown. Each method fills its text views and wires
 * the matching button to billingHelper.launchPurchase. billingHelper is taken in onCreate and also
 * receives activity results. Closing goes through presenter.onClose, while skipping finishes
 * directly.
 */
package com.cysavio.securecard.ui.purchase;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.securecard.R;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.ActivitySetup;
import unnamed.AppComponentHolder;
import unnamed.BaseActivity;
import unnamed.BillingController;
import unnamed.ClickHelper;
import unnamed.DateFormatter;
import unnamed.FontStyle;
import unnamed.Product;
import unnamed.ProductCatalog;
import unnamed.ProductPrice;
import unnamed.RemotePurchaseScreenSettings;
import unnamed.RemoteSettings;
import unnamed.ScreenView;
import unnamed.UiUtils;

public class PurchaseActivity extends BaseActivity implements ScreenView {

  @InjectPresenter
  PurchasePresenter presenter;

  @BindView(R.id.clLayoutSubscription)
  CoordinatorLayout clLayoutSubscription;

  @BindView(R.id.tvMonthlyPrice)
  TextView tvMonthlyPrice;

  @BindView(R.id.btnMonthSubscribe)
  View btnMonthSubscribe;

  @BindView(R.id.tvLifetimePrice)
  TextView tvLifetimePrice;

  @BindView(R.id.btnLifetimeSubscribe)
  View btnLifetimeSubscribe;

  @BindView(R.id.tv6MonthPrice)
  TextView tv6MonthPrice;

  @BindView(R.id.btn6MonthSubscribe)
  View btn6MonthSubscribe;

  @BindView(R.id.tvPeriod6Month)
  TextView tvPeriod6Month;

  @BindView(R.id.btnYearSubscribe2)
  TextView btnYearSubscribe2;

  @BindView(R.id.btnTrialSubscribe)
  TextView btnTrialSubscribe;

  @BindView(R.id.tvTrial)
  TextView tvTrial;

  @BindView(R.id.tvTrial0)
  TextView tvTrial0;

  @BindView(R.id.btnClose)
  View btnClose;

  @BindView(R.id.tvTermsOfUse)
  TextView tvTermsOfUse;

  @BindView(R.id.tvPrivacyPolicy)
  TextView tvPrivacyPolicy;

  @BindView(R.id.btnSkipContinue)
  TextView btnSkipContinue;

  @BindView(R.id.btnSwitchLabel)
  View btnSwitchLabel;

  @BindView(R.id.priceContainer1)
  View priceContainer1;

  @BindView(R.id.priceContainer2)
  View priceContainer2;

  @BindView(R.id.tvBackCountDown)
  TextView tvBackCountDown;

  /**
   * Set in onCreate; purchase launches and onActivityResult both need it.
   */
  private BillingController billingHelper;

  /**
   * False until the first showPriceLabel or resetPriceLabel call, which places the containers
   * without animation; later calls animate.
   */
  private boolean isPriceSwapped = false;

  /**
   * showDialog and showErrorDialog arrive separately, so this config and yearPrice are both kept
   * for updateTrialText.
   */
  private RemotePurchaseScreenSettings trialConfig;

  private String yearPrice;

  /**
   * True while the back countdown is shown, so onBackPressed ignores the back key.
   */
  private boolean isCountingDown = false;

  @Override
  public void showItems(ProductPrice item) {
    tvMonthlyPrice.setText(item.getFormattedPrice());
    ClickHelper.setClickAction(btnMonthSubscribe, this::purchaseMonth);
  }

  /**
   * Shows the lifetime price and makes its button start the lifetime purchase.
   */
  @Override
  public void showError(String cost) {
    tvLifetimePrice.setText(cost);
    ClickHelper.setClickAction(btnLifetimeSubscribe, this::purchaseLifetime);
  }

  /**
   * period fills the subs_6month_body text shown under the six-month price.
   */
  @Override
  public void showMessageDialog(String cost, String period) {
    tv6MonthPrice.setText(cost);
    String periodText = getString(R.string.subs_6month_body, period);
    tvPeriod6Month.setText(periodText);
    ClickHelper.setClickAction(btn6MonthSubscribe, this::purchaseSixMonth);
  }

  @Override
  public void showDialog(RemoteSettings remoteSettings) {
    RemotePurchaseScreenSettings config = remoteSettings.getRemotePurchaseScreenSettings();
    this.trialConfig = config;

    tvTrial0.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTrialLabel1TextSize());
    DateFormatter.applyTextStyle(tvTrial0, config.getTrialLabel1TextStyle());

    tvTrial.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTrialLabel2TextSize());
    DateFormatter.applyTextStyle(tvTrial, config.getTrialLabel2TextStyle());

    DateFormatter.applyTextStyle(btnTrialSubscribe, config.getPurchaseButtonTextStyle());
    btnTrialSubscribe.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPurchaseButtonTextSize());
    DateFormatter.setTextByKey(btnTrialSubscribe, config.getPurchaseButtonTextKey());

    // Applies the new config in case showErrorDialog already supplied the year price.
    updateTrialText();
  }

  /**
   * Waits for yearPrice and shows plain text until trialConfig exists. After that only the first
   * occurrence of yearPrice gets the configured size, in dp because the span's dip flag is true,
   * and a bold or normal style. The subs_price2 text must contain yearPrice verbatim for start to
   * be a valid index.
   */
  private void updateTrialText() {
    if (yearPrice == null) {
      return;
    }
    String trialText = getString(R.string.subs_price2, yearPrice);
    if (trialConfig == null) {
      tvTrial.setText(trialText);
      return;
    }
    SpannableStringBuilder str = new SpannableStringBuilder(trialText);
    int start = trialText.indexOf(yearPrice);
    int end = start + yearPrice.length();
    str.setSpan(new AbsoluteSizeSpan((int) trialConfig.getPriceTrialLabelTextSize(), true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    str.setSpan(new StyleSpan(trialConfig.getPriceTrialLabelTextStyle() == FontStyle.BOLD ? Typeface.BOLD : Typeface.NORMAL),
        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvTrial.setText(str);
  }

  @Override
  public void showErrorDialog(String year, String sale) {
    // The subs_year text formatted with year, reused in the trial text and on the second line of
    // the year button.
    this.yearPrice = getString(R.string.subs_year, year);
    updateTrialText();

    String btnString = getString(R.string.paid_subscription_button);
    btnString += "\n";
    btnString += yearPrice;
    btnYearSubscribe2.setText(btnString);
    ClickHelper.setClickAction(btnYearSubscribe2, this::purchaseYear);
    // Both buttons launch the yearly subscription; setButtonEnabled decides which one is visible.
    ClickHelper.setClickAction(btnTrialSubscribe, this::purchaseTrial);
  }

  @Override
  public void closeScreen() {
    // RESULT_OK marks a close through the presenter; onSkipClicked finishes with the default
    // canceled result instead.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void lockBackButton() {
    isCountingDown = false;
    btnClose.setVisibility(View.VISIBLE);
    tvBackCountDown.setVisibility(View.INVISIBLE);
  }

  @Override
  public void lockBackButtonForItem(long millisUntilFinished) {
    btnClose.setVisibility(View.INVISIBLE);
    tvBackCountDown.setVisibility(View.VISIBLE);
    isCountingDown = true;
    // Integer division shows whole seconds, e.g. 4999 ms as "4".
    tvBackCountDown.setText(String.valueOf(millisUntilFinished / 1000L));
  }

  @Override
  public void setButtonEnabled(boolean enabled) {
    // true shows only the year button, and false shows the trial labels and trial button instead.
    // INVISIBLE keeps each hidden view's space, so the layout does not shift.
    if (enabled) {
      tvTrial.setVisibility(View.INVISIBLE);
      tvTrial0.setVisibility(View.INVISIBLE);
      btnTrialSubscribe.setVisibility(View.INVISIBLE);
      btnYearSubscribe2.setVisibility(View.VISIBLE);
    } else {
      tvTrial.setVisibility(View.VISIBLE);
      tvTrial0.setVisibility(View.VISIBLE);
      btnTrialSubscribe.setVisibility(View.VISIBLE);
      btnYearSubscribe2.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    billingHelper.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // During the countdown the back key does nothing; otherwise closing is left to the presenter,
    // as with the close button.
    if (isCountingDown) {
      return;
    }
    presenter.onClose();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_purchase);
    ButterKnife.bind(this);

    billingHelper = AppComponentHolder.getAppComponent().getBillingController();
    btnClose.setOnClickListener(this::onCloseClicked);
    tvTermsOfUse.setPaintFlags(tvPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    tvTermsOfUse.setOnClickListener(this::onTermsClicked);
    tvPrivacyPolicy.setPaintFlags(tvPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    tvPrivacyPolicy.setOnClickListener(this::onPrivacyClicked);
    btnSkipContinue.setOnClickListener(view -> onSkipClicked(view));
    // The method reference reads presenter now, so Moxy must have injected it during
    // super.onCreate.
    ClickHelper.setClickAction(btnSwitchLabel, presenter::onSwitchLabel);
    ActivitySetup.apply(this);
  }

  /**
   * With a 1080 px screen this puts container1 at -1080, off the left edge, and container2 at 0.
   * The first call jumps there; later calls slide both over 600 ms.
   */
  @Override
  public void showPriceLabel() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int screenWidth = displayMetrics.widthPixels;
    if (isPriceSwapped) {
      priceContainer1.animate()
          .translationX(-screenWidth)
          .setDuration(600L)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .start();
      priceContainer2.animate()
          .translationX(0)
          .setDuration(600L)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .start();
      return;
    }

    isPriceSwapped = true;
    priceContainer1.setTranslationX(-screenWidth);
    priceContainer2.setTranslationX(0);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Mirror of showPriceLabel: container1 goes to 0 and container2 to +screenWidth, off the right
   * edge, without animation only on the first placement.
   */
  @Override
  public void resetPriceLabel() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int screenWidth = displayMetrics.widthPixels;
    if (isPriceSwapped) {
      priceContainer1.animate()
          .translationX(0)
          .setDuration(600L)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .start();
      priceContainer2.animate()
          .translationX(screenWidth)
          .setDuration(600L)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .start();
      return;
    }

    isPriceSwapped = true;
    priceContainer1.setTranslationX(0);
    priceContainer2.setTranslationX(screenWidth);
  }

  private void onCloseClicked(View view) {
    presenter.onClose();
  }

  private void onTermsClicked(View view) {
    // The theme attribute resolves to a string resource, so each theme can supply its own link.
    UiUtils.openUrl(PurchaseActivity.this, getString(UiUtils.resolveAttributeResourceId(
        PurchaseActivity.this, R.attr.termsOfUseLink)));
  }

  private void onPrivacyClicked(View view) {
    UiUtils.openUrl(PurchaseActivity.this, getString(UiUtils.resolveAttributeResourceId(
        PurchaseActivity.this, R.attr.privacyPolicyLink)));
  }

  private void onSkipClicked(View view) {
    finish();
  }

  private void purchaseSixMonth() {
    startPurchase(ProductCatalog.halfYearSubscription);
  }

  private void purchaseLifetime() {
    startPurchase(ProductCatalog.lifetimePurchase);
  }

  private void purchaseMonth() {
    startPurchase(ProductCatalog.monthlySubscription);
  }

  private void purchaseYear() {
    startPurchase(ProductCatalog.yearlySubscription);
  }

  private void purchaseTrial() {
    startPurchase(ProductCatalog.yearlySubscription);
  }

  @ProvidePresenter
  PurchasePresenter providePresenter() {
    // Moxy calls this through PurchaseActivity$$PresentersBinder to get the presenter from the app
    // component.
    return AppComponentHolder.getAppComponent().getPurchasePresenter();
  }

  private void startPurchase(Product id) {
    billingHelper.launchPurchase(this, id);
  }
}
