/*
 * Lets the user choose a color and an optional shirt for a password, card or note preview, and
 * returns the choice as an activity result. Launch arguments travel as intent extras keyed
 * "color_arg", "shirt_arg", "demo_view_arg", "show_shirts_arg" and "id_arg"; the demo type sizes
 * the preview and picks the color count shown with it. The presenter, built from the initial color
 * and shirt, drives the view. showColors and showShirts install adapters, and setPickerMode
 * switches between the color grid and the free picker. showSelection updates the preview and
 * rewrites the result intent on each change. Both color sources report to
 * presenter.onColorSelected.
 */
package com.cysavio.secureapp.ui.common.color;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.common.color.view.colors.ColorItemAdapter;
import com.cysavio.secureapp.ui.common.color.view.shirts.ShirtAdapter;

import java.util.List;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AdapterHolder;
import unnamed.AppComponentHolder;
import unnamed.AppStrings;
import unnamed.Backgrounds;
import unnamed.BaseActivity;
import unnamed.ColorIds;
import unnamed.ColorPicker;
import unnamed.ColorResolver;
import unnamed.DemoViewType;
import unnamed.DimenIds;
import unnamed.IdRes;
import unnamed.IntegerRes;
import unnamed.MenuRes;
import unnamed.SelectColorBinding;
import unnamed.SelectColorView;
import unnamed.ShirtModel;

public class SelectColorActivity extends BaseActivity implements SelectColorView {

    @InjectPresenter
    SelectColorPresenter presenter;

    /**
     * Kept in an AdapterHolder so showSelection can reach the current grid adapter, which each
     * showColors call replaces.
     */
    private final AdapterHolder<ColorItemAdapter> colorAdapterHolder = new AdapterHolder<>();
    /**
     * Assigned only in showShirts; showSelection uses it, which works because the presenter shows
     * shirts before its first selection.
     */
    private ShirtAdapter shirtAdapter;
    private ColorPicker colorPicker;
    private SelectColorBinding binding;

    /**
     * Integer.MIN_VALUE marks a missing extra. With no "color_arg" the default color resource is
     * resolved; with 0xFF112233 that value is returned unchanged. A caller that passes MIN_VALUE
     * itself also gets the default.
     */
    private int getInitialColor() {
        int extra = getIntent().getIntExtra("color_arg", Integer.MIN_VALUE);
        return extra == Integer.MIN_VALUE ? ColorResolver.getColor(this, ColorIds.defaultColor) : extra;
    }

    /**
     * The count passed to the preview's setColorWithCount; a missing or other demo type throws.
     */
    private int getColorCountForView() {
        switch (getDemoViewType()) {
            case PASSWORD:
                return 26;
            case CARD:
                return 128;
            case NOTE:
                return 78;
            default:
                throw new IllegalArgumentException("unexpectedDemoView type");
        }
    }

    /**
     * Changes the root's existing layout params in place to the pixel size of the demo type and
     * returns them; another type leaves them unchanged.
     */
    private ViewGroup.LayoutParams updateLayoutParams(DemoViewType viewType) {
        ViewGroup.LayoutParams params = binding.root.getLayoutParams();
        switch (viewType) {
            case PASSWORD:
                params.width = this.getResources().getDimensionPixelSize(DimenIds.passwordWidth);
                params.height = this.getResources().getDimensionPixelSize(DimenIds.passwordHeight);
                break;
            case CARD:
                params.width = this.getResources().getDimensionPixelSize(DimenIds.cardWidth);
                params.height = this.getResources().getDimensionPixelSize(DimenIds.cardHeight);
                break;
            case NOTE:
                params.width = this.getResources().getDimensionPixelSize(DimenIds.noteWidth);
                params.height = this.getResources().getDimensionPixelSize(DimenIds.noteHeight);
                break;
        }
        return params;
    }

    /**
     * Shorthand for createIntent with the shirt list shown and no id.
     */
    public static Intent createDefaultIntent(Context context,
                                             int colorRes,
                                             String shirtId,
                                             DemoViewType demoViewType) {
        return createIntent(context, colorRes, shirtId, demoViewType, true, null);
    }

    /**
     * The id is only echoed back in the result intent by showSelection, so the caller can tell
     * which item the result is for. The demo type is stored as a Serializable and read back by
     * getDemoViewType.
     */
    public static Intent createIntent(Context context,
                                      int colorRes,
                                      String shirtId,
                                      DemoViewType demoViewType,
                                      boolean showShirts,
                                      String id) {
        Intent intent = new Intent(context, SelectColorActivity.class);
        intent.putExtra("color_arg", colorRes);
        intent.putExtra("shirt_arg", shirtId);
        intent.putExtra("demo_view_arg", demoViewType);
        intent.putExtra("show_shirts_arg", showShirts);
        intent.putExtra("id_arg", id);
        return intent;
    }

    /**
     * Toggled on shows the picker and hides the grid (INVISIBLE, so it keeps its space), enabling
     * only the first button; toggled off does the reverse. Both buttons call toggleView, and only
     * one is enabled at a time.
     */
    @Override
    public void setPickerMode(boolean isToggled) {
        binding.colorPickerView.setVisibility(isToggled ? View.VISIBLE : View.INVISIBLE);
        binding.colorsList.setVisibility(isToggled ? View.INVISIBLE : View.VISIBLE);
        binding.firstButton.setEnabled(isToggled);
        binding.secondButton.setEnabled(!isToggled);
    }

    /**
     * Builds the presenter from intent extras alone, without touching binding.
     */
    @ProvidePresenter
    SelectColorPresenter createPresenter() {
        return AppComponentHolder.getAppComponent().getSelectColorPresenter(getInitialColor(), getShirtArg());
    }

    /**
     * Builds a new grid adapter on each call and stores it in the holder; taps on a color go to
     * presenter.onColorSelected.
     */
    @Override
    public void showColors(List<Integer> colors) {
        ColorItemAdapter adapter = new ColorItemAdapter(colors);
        colorAdapterHolder.set(adapter);
        adapter.setClickListener(presenter::onColorSelected);
        binding.colorsList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is assigned here; setPickerMode, showColors, showShirts and showSelection all
        // use it, so they only work after this line has run.
        binding = SelectColorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.appBar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppStrings.selectColorTitle);

        binding.shirtsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The span count comes from an integer resource, and the grid scrolls horizontally like
        // the shirt list.
        binding.colorsList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(IntegerRes.colorGridSpan), RecyclerView.HORIZONTAL, false));

        colorPicker = new ColorPicker(binding.colorPickerView);
        colorPicker.setListener(presenter::onColorSelected);

        binding.firstButton.setOnClickListener(this::onFirstButtonClick);
        binding.secondButton.setOnClickListener(this::onSecondButtonClick);

        DemoViewType demoViewType = getDemoViewType();
        // The hint is shown only for the card demo; GONE takes it out of the layout for the other
        // types.
        binding.cardHint.setVisibility(demoViewType == DemoViewType.CARD ? View.VISIBLE : View.GONE);

        binding.root.setLayoutParams(updateLayoutParams(demoViewType));
        // The shirt list defaults to visible when the extra is absent, as createDefaultIntent also
        // asks.
        binding.shirtsList.setVisibility(getIntent().getBooleanExtra("show_shirts_arg", true) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.selectColorMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item finishes at once, keeping the result set by the last
        // showSelection.
        if (item.getItemId() == IdRes.homeId) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private DemoViewType getDemoViewType() {
        return (DemoViewType) getIntent().getSerializableExtra("demo_view_arg");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Pushes the selection to the shirt adapter, the picker and the grid so all three agree.
     * withoutPlaceholder true, sent for a color pick, paints only the color. false, sent on first
     * load or a shirt change, also passes the demo type's color count. The result intent is
     * rebuilt each time, so finishing later returns the latest choice with RESULT_OK.
     */
    @Override
    public void showSelection(int color, String shirtId, boolean withoutPlaceholder) {
        shirtAdapter.setSelectedShirtName(shirtId);
        colorPicker.select(color);
        colorAdapterHolder.forEach((adapter) -> applySelectedColor(color, adapter));

        if (withoutPlaceholder) {
            binding.root.setColor(color);
        } else {
            binding.root.setColorWithCount(color, getColorCountForView());
        }
        binding.root.setShirtImage(Backgrounds.load(this, shirtId));

        Intent intent = new Intent();
        intent.putExtra("color_arg", color);
        intent.putExtra("shirt_arg", shirtId);
        // Echoes the caller's id unchanged, or null when it was not given.
        intent.putExtra("id_arg", getIntent().getStringExtra("id_arg"));
        setResult(RESULT_OK, intent);
    }

    private void onFirstButtonClick(View view) {
        presenter.toggleView();
    }

    private void onSecondButtonClick(View view) {
        presenter.toggleView();
    }

    @Override
    public void showShirts(List<ShirtModel> shirts) {
        shirtAdapter = new ShirtAdapter(shirts);
        shirtAdapter.setAddListener(this::onShirtCleared);
        shirtAdapter.setClickListener(presenter::onShirtChanged);
        binding.shirtsList.setAdapter(shirtAdapter);
    }

    private static void applySelectedColor(int color, ColorItemAdapter adapter) {
        adapter.setSelectedColor(color);
    }

    /**
     * The shirt adapter's add listener clears the shirt: the presenter gets a null shirt id, and
     * showSelection then passes null to setSelectedShirtName and Backgrounds.load.
     */
    private void onShirtCleared() {
        presenter.onShirtChanged(null);
    }

    private String getShirtArg() {
        return getIntent().getStringExtra("shirt_arg");
    }
}
