/*
 * Shows the card list as a Moxy view. Presenter commands switch between loading, content, empty
 * and error states by toggling the RecyclerView, the empty-state layout and the
 * ProgressViewWrapper. onViewCreated does all the wiring: it connects adapter callbacks, drag
 * through ItemTouchHelper and CardTouchCallback, the toolbar search and the FAB, and forwards them
 * to presenter. The toolbar, FAB and coordinator belong to the host activity and are found by id
 * there. Expanded items in the adapter are collapsed on vertical scroll, onStart, a search-mode
 * change, a FAB click and a delete confirmation.
 */
package com.cysavio.secureapp.ui.card.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.cysavio.secureapp.ui.card.detail.DetailCardActivity;
import com.cysavio.secureapp.ui.card.edit.EditCardActivity;
import com.cysavio.secureapp.ui.card.list.view.CardListAdapter;
import com.cysavio.secureapp.ui.card.list.view.CardViewHolder;
import com.cysavio.secureapp.ui.common.toolbar.AdvancedToolbar;

import java.util.List;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.AppIds;
import unnamed.AppStrings;
import unnamed.CardListView;
import unnamed.CardModel;
import unnamed.CardTouchCallback;
import unnamed.DateFormatter;
import unnamed.DelayedDecorRefresher;
import unnamed.ErrorCommand;
import unnamed.IntentLauncher;
import unnamed.PaymentItemType;
import unnamed.ProgressViewWrapper;
import unnamed.RecyclerLayoutBinding;
import unnamed.ShareDialogs;
import unnamed.ViewUtils;
import io.reactivex.disposables.CompositeDisposable;

public class CardListFragment extends MvpAppCompatFragment implements CardListView {

    private RecyclerLayoutBinding binding;
    /**
     * This is cleared rather than disposed in onDestroyView, so it can take new subscriptions when
     * the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private CardListAdapter adapter;
    private DelayedDecorRefresher loadingIndicator;
    private FloatingActionButton fab;
    private ProgressViewWrapper pullToRefresh;
    private AdvancedToolbar toolbar;
    private ItemTouchHelper itemTouchHelper;
    private CoordinatorLayout coordinator;

    @InjectPresenter
    CardListPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This registers the fragment for options-menu callbacks from the host activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = RecyclerLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        disposables.clear();
    }

    @Override
    public void showLoading() {
        // The list and the empty-state layout are both hidden, so only the progress view is
        // visible.
        binding.recyclerView.setVisibility(View.INVISIBLE);
        binding.contentLayout.setVisibility(View.INVISIBLE);
        pullToRefresh.showProgress();
    }

    @Override
    public void showContent() {
        // Once the progress view finishes hiding, the list scrolls back to the first item.
        pullToRefresh.setOnHideListener(this::scrollToTop);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.INVISIBLE);
        pullToRefresh.hide();
        // The FAB starts disabled and is enabled here or in showEmpty, once the first result has
        // arrived.
        fab.setEnabled(true);
    }

    @Override
    public void showLoadError(ErrorCommand errorCmd) {
        binding.recyclerView.setVisibility(View.INVISIBLE);
        binding.contentLayout.setVisibility(View.INVISIBLE);
        // The true flag goes with the error message. The retry action set in onViewCreated calls
        // presenter.refresh.
        pullToRefresh.showError(errorCmd.getMessage(), true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These texts are set once; showEmpty only changes which of them is visible.
        binding.titleText.setText(AppStrings.cards_empty);
        binding.subtitleText.setText(AppStrings.cards_not_found);
        pullToRefresh = new ProgressViewWrapper(view);
        pullToRefresh.setOnRetryListener(this.presenter::refresh);
        pullToRefresh.hide();
        binding.recyclerView.setVisibility(View.INVISIBLE);
        coordinator = requireActivity().findViewById(AppIds.coordinator);
        loadingIndicator = new DelayedDecorRefresher(requireActivity());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A header click adds a card like the FAB does, but without collapsing items first.
        binding.headerView.setOnClickListener(view1 -> onAddClick(view1));
        CardTouchCallback helperCallback = new CardTouchCallback();
        // Move, drag-start and drag-end events go straight to the presenter. A drag itself starts
        // only through onCardHold.
        helperCallback.setOnMoveListener(presenter::moveCard);
        helperCallback.setOnDragStartListener(presenter::onDragStart);
        helperCallback.setOnDragEndListener(presenter::onDragEnd);
        this.itemTouchHelper = new ItemTouchHelper(helperCallback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
        // Tapping opens the detail screen, and selecting asks the presenter to confirm deletion.
        // The remaining callbacks are handled here, except for loading visibility, which goes back
        // to the presenter to show or hide the FAB.
        adapter = new CardListAdapter(
                binding.recyclerView,
                presenter::openDetail,
                presenter::onCardSelected,
                this::confirmDelete,
                this::onCardHold,
                this::showSnackbarMessage,
                presenter::setLoadingVisible
        );
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                super.onScrolled(recyclerView, dX, dY);
                // Only vertical movement collapses expanded items; a purely horizontal scroll
                // leaves them open.
                if (dY != 0) {
                    adapter.collapseItems();
                }
            }
        });

        ViewUtils.attachElevation(binding.recyclerView, binding.toolbar.shadow);
        toolbar = requireActivity().findViewById(AppIds.toolbar);
        // The search-mode subscription is held in disposables, so it ends in onDestroyView.
        disposables.add(toolbar.getSearchModeObservable()
                .subscribe(this::onSearchModeChanged));
        // Typing and confirming both send the query; the presenter reloads only when the text
        // actually changed.
        toolbar.setTextChangeListener(presenter::setSearchQuery);
        toolbar.setSearchTextConfirmListener(presenter::setSearchQuery);
        fab = requireActivity().findViewById(AppIds.fab);
        fab.setOnClickListener(this::onFabClick);
        fab.setEnabled(false);
    }

    @Override
    public void showEmpty(boolean connected) {
        binding.recyclerView.setVisibility(View.INVISIBLE);
        // Both branches show the empty layout. When the flag is true, the subtitle and the search
        // hint are shown; when it is false, only the title is shown.
        binding.contentLayout.setVisibility(View.VISIBLE);
        pullToRefresh.hide();
        if (connected) {
            binding.titleText.setVisibility(View.GONE);
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.footerText.setText(AppStrings.search_empty_hint);
            binding.footerText.setVisibility(View.VISIBLE);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.subtitleText.setVisibility(View.GONE);
            binding.footerText.setVisibility(View.INVISIBLE);
        }
        fab.setEnabled(true);
    }

    @Override
    public void setAddButtonVisible(boolean virtual) {
        if (virtual) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // adapter is null until onViewCreated has run, hence the check.
        if (adapter != null) {
            adapter.collapseItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground schedules another refresh of loadingIndicator.
        loadingIndicator.scheduleRefresh();
    }

    private void onSearchModeChanged(boolean enabled) {
        if (adapter != null) {
            adapter.collapseItems();
        }
    }

    private void onFabClick(View view) {
        if (adapter != null) {
            adapter.collapseItems();
        }
        presenter.onAddClick();
    }

    private void onAddClick(View view) {
        presenter.onAddClick();
    }

    private void scrollToTop() {
        ViewUtils.scrollTo(binding.recyclerView, 0);
    }

    @ProvidePresenter
    CardListPresenter createPresenter() {
        // Moxy calls this through the generated binder, so the presenter comes from the app
        // component instead of a no-argument constructor.
        return AppComponentHolder.getAppComponent()
                .getCardListPresenter();
    }

    @Override
    public void showDeleteConfirmation(CardModel model) {
        // Confirming calls presenter.loadSelectedCard, which deletes the card chosen in
        // onCardSelected. Dismissing collapses the items.
        ShareDialogs.showConfirmDialog(
                requireContext(),
                model.getTitle(),
                presenter::loadSelectedCard,
                adapter::collapseItems
        );
    }

    @Override
    public void openCardDetail(CardModel item) {
        IntentLauncher.start(requireContext(), DetailCardActivity.createIntent(requireContext(), item.getId()));
    }

    @Override
    public void resetItems() {
        adapter.collapseItems();
    }

    @Override
    public void showCards(List<CardModel> cards) {
        // The adapter receives the presenter's list object itself, and the presenter later
        // reorders that same list during drags.
        adapter.submitList(cards);
    }

    @Override
    public void moveItem(int previous, int target) {
        // The presenter has already swapped its list, so only the adapter is told about the move.
        adapter.notifyItemMoved(previous, target);
    }

    @Override
    public void openCardCreation() {
        IntentLauncher.start(requireContext(), EditCardActivity.createIntent(requireContext()));
    }

    @Override
    public void showLockedDialog() {
        ShareDialogs.showLockedDialog(requireContext());
    }

    @Override
    public void showError(ErrorCommand errorCmd) {
        Snackbar.make(coordinator, errorCmd.getMessage(), BaseTransientBottomBar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showLimitDialog(int limit) {
        // The limit dialog is shown for the CARD item type with the fixed number 4.
        ShareDialogs.showLimitDialogWithPaywall(requireContext(), PaymentItemType.CARD, 4);
    }

    private void showSnackbarMessage() {
        Snackbar.make(coordinator, AppStrings.card_hint_message, BaseTransientBottomBar.LENGTH_SHORT)
                .show();
    }

    private void onCardHold(CardViewHolder viewHolder) {
        // A long press starts a drag only while search mode is off.
        if (!toolbar.isSearchModeEnabled()) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    private void confirmDelete(CardModel model) {
        // A refresh is requested before the dialog opens. The dialog text is the card formatted by
        // DateFormatter, and closing it collapses the items.
        loadingIndicator.requestRefresh();
        Context context = requireContext();
        String caption = DateFormatter.formatCard(context, model);
        String msg = getString(AppStrings.card_dialog_title);
        ShareDialogs.showTextDialog(context, caption, msg, this::resetItems);
    }
}
