/*
 * Runs a grid screen of discount cards under Moxy: the presenter drives it through the
 * ListStateView callbacks, and taps, long presses, drags, search text, sort choices and the add
 * buttons go back to the presenter. The lateinit fields are set in onCreateView and onViewCreated,
 * so the presenter callbacks and onResume depend on those having run first. showEmptyState asks
 * for the camera permission; if it is granted, an activity is started with request code 24, and
 * its barcode extras open the edit screen. The toolbar search-mode subscription lives in
 * disposables and is cleared when the view is destroyed.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.cysavio.secureapp.R
import com.cysavio.secureapp.ui.common.toolbar.AdvancedToolbar
import com.cysavio.secureapp.ui.discount_card.list.DiscountCardListPresenter
import com.cysavio.secureapp.ui.util.menu.dialog.MenuBottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * Shows the list of discount cards with search and sorting.
 */
class DiscountCardListFragment : MvpAppCompatFragment(), ListStateView {

    /**
     * The factory lambda runs only when Moxy has no stored presenter for this view, so the
     * presenter is fetched from the app component once and survives configuration changes.
     */
    private val presenter: DiscountCardListPresenter by moxyPresenter {
        AppComponentHolder.getAppComponent().cardComponent.presenter
    }
    private lateinit var viewBinding: FragmentDiscountCardListBinding
    private lateinit var fab: FloatingActionButton
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var toolbar: AdvancedToolbar
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var progressViewWrapper: ProgressViewWrapper
    private lateinit var adapter: DiscountCardAdapter
    private lateinit var rxPermissions: PermissionRequester
    /**
     * requestRefresh is called before the share dialog and scheduleRefresh on every resume, so it
     * is built in onViewCreated, which runs before onResume.
     */
    private lateinit var keyboardShareWorkaround: DelayedDecorRefresher
    /**
     * Shows the sort menu under the fixed tag "order_menu_tag", and its setup block routes menu
     * picks to onSortMenuItemSelected.
     */
    private lateinit var orderMenuFragmentRunner: DialogLauncher<MenuBottomSheetDialogFragment>

    /**
     * clear() rather than dispose() keeps the container usable when the view is created again and
     * subscribes anew.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentDiscountCardListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        keyboardShareWorkaround.scheduleRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rxPermissions = PermissionRequester(this)

        progressViewWrapper = ProgressViewWrapper(view)
        // A retry from the progress/error wrapper reloads the cards through the presenter.
        progressViewWrapper.setRetryListener { onRefresh() }
        progressViewWrapper.hide()

        // The list stays invisible until the presenter reports loading, empty or content state.
        viewBinding.recyclerView.visibility = View.INVISIBLE

        // The snackbars anchor to this activity-level layout; the !! throws if the host activity
        // lacks cl_main.
        coordinatorLayout = requireActivity().findViewById<CoordinatorLayout>(R.id.cl_main)!!

        keyboardShareWorkaround = DelayedDecorRefresher(requireActivity())

        with(viewBinding.recyclerView) {
            // The span count comes from a resource, so the number of grid columns can differ per
            // configuration.
            layoutManager =
                GridLayoutManager(
                    this@DiscountCardListFragment.context,
                    this@DiscountCardListFragment.resources.getInteger(R.integer.card_list_span_count)
                )
            viewBinding.addButton.setOnClickListener { onAddButtonClick(it) }

            // Every move during a drag goes to presenter.moveCard, which answers through
            // notifyItemMoved; the start and end positions of the drag are reported separately.
            val callback = ItemDragCallback()
            callback.setOnMoveListener { fromPosition, toPosition ->
                presenter.moveCard(fromPosition, toPosition)
            }

            callback.setOnDragStartListener { presenter.onDragStarted(it) }
            callback.setOnDragEndListener { presenter.onPositionChanged(it) }

            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(this)

            // The adapter only forwards events: taps open a card, long presses select it, the
            // share icon shares it, the drag handle starts a drag, and a network error shows a
            // snackbar.
            this@DiscountCardListFragment.adapter = DiscountCardAdapter(
                recyclerView = this,
                onClickListener = {
                    presenter.openCard(it)
                },
                onLongClickListener = {
                    presenter.onCardSelected(it)
                },
                onShareClickListener = { cardModel ->
                    showShareDialog(cardModel)
                },
                onStartDragListener = {
                    startItemDrag(it)
                },
                onNoInetErrorListener = {
                    showGenericSnackbar()
                }
            )
            // This assigns the RecyclerView's own adapter, not the fragment field set just above.
            this.adapter = this@DiscountCardListFragment.adapter

            addPadding(viewBinding.bottomBar.root)
        }

        toolbar = requireActivity().findViewById<AdvancedToolbar>(R.id.toolbar)!!
        disposables.add(
            toolbar.searchModeObservable.subscribe {
                onSearchModeChanged(it)
            })

        // Live typing and confirming the search both send the same query call, so the presenter
        // sees the text either way.
        toolbar.setTextChangeListener {
            presenter.onSearchQueryChanged(it)
        }
        toolbar.setSearchTextConfirmListener {
            presenter.onSearchQueryChanged(it)
        }

        fab = requireActivity().findViewById<FloatingActionButton>(R.id.fab_add_element)!!
        fab.setOnClickListener { onAddClick(it) }
        // The button stays disabled until setSelectionMode or hideLoading enables it.
        fab.isEnabled = false

        viewBinding.tvOrder.onClick(::showSelectOrderDialog)

        this.orderMenuFragmentRunner = DialogLauncher(
            childFragmentManager,
            "order_menu_tag"
        ) {
            setMenuListener { onSortMenuItemSelected(it) }
        }
    }

    /**
     * Maps the sort order to a string resource and resolves it, e.g. NAME_A_Z gives the text of
     * order_name_a_z; any order not listed falls back to order_default.
     */
    private val FileSortOrder.orderTypeLabel
        get() = when (this) {
            FileSortOrder.CREATION_DATE_DESC -> R.string.order_creation_date
            FileSortOrder.NAME_A_Z -> R.string.order_name_a_z
            FileSortOrder.USE_TIME_DESC -> R.string.order_use_time
            else -> R.string.order_default
        }.let(::getString)

    /**
     * No drag starts while the toolbar is in search mode.
     */
    private fun startItemDrag(viewHolder: CardViewHolder2) {
        if (!toolbar.isSearchModeEnabled) {
            itemTouchHelper.startDrag(viewHolder)
        }
    }

    /**
     * Menu items with other ids are ignored, so the order stays as it is.
     */
    private fun onSortMenuItemSelected(item: MenuItem) {
        when (item.itemId) {
            R.id.menu_order_name_a_z -> presenter.changeOrder(FileSortOrder.NAME_A_Z)
            R.id.menu_order_creation_date -> presenter.changeOrder(FileSortOrder.CREATION_DATE_DESC)
            R.id.menu_order_use_time -> presenter.changeOrder(FileSortOrder.USE_TIME_DESC)
        }
    }

    private fun onRefresh() = presenter.reloadCards()
    /**
     * The inline add button and the activity's floating button lead to the same presenter call.
     */
    private fun onAddButtonClick(view: View) = presenter.onAddCardClicked()
    private fun onAddClick(view: View) = presenter.onAddCardClicked()

    private fun onSearchModeChanged(searchMode: Boolean) {

    }

    private fun showShareDialog(cardModel: DiscountCard) {
        // The decor refresh is requested before the dialog opens; onResume schedules a further
        // refresh once the screen returns.
        keyboardShareWorkaround.requestRefresh()
        ShareDialogs.shareTextWithConfirm(
            requireContext(),
            DateFormatter.formatCard(requireContext(), cardModel),
            getString(R.string.share_card_title)
        )
    }

    override fun showError() {
        // The presenter's error callback opens the paywall rather than showing a message.
        ShareDialogs.showPaywall(requireContext())
    }

    override fun removeItem(item: DiscountCard) {
        // Starts the detail screen for the card's id.
        startActivity(createDetailIntent(requireContext(), item.id))
    }

    override fun removeItemAt(adapterPosition: Int) {
        // Shows the card limit dialog with its paywall, passing PaymentItemType.CARD and the count
        // 4.
        ShareDialogs.showLimitDialogWithPaywall(
            requireContext(),
            PaymentItemType.CARD,
            4
        )
    }

    override fun showItemDialog(cardModel: DiscountCard) {

        // Deletion runs only in the dialog's confirm callback; deleteSelectedCard takes no card,
        // so it acts on the presenter's own selection, which a long press sets through
        // onCardSelected.
        ShareDialogs.showMessageDialog(requireContext(), cardModel.title) {
            presenter.deleteSelectedCard()
        }
    }

    override fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
        // The adapter is only told about the move, with no rebind, so the dragged item keeps its
        // view holder while it moves.
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    private fun showGenericSnackbar() {
        Snackbar.make(coordinatorLayout, R.string.no_internet_error, Snackbar.LENGTH_SHORT)
            .show()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // true shows the floating button and false hides it, with the show and hide animations.
        if (refreshing) {
            fab.show()
        } else {
            fab.hide()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showSortOption(sortOption: FileSortOrder) {
        // Joins two resources with a space, e.g. the order_label text, a space, then the label for
        // CREATION_DATE_DESC.
        viewBinding.tvOrder.text = getString(R.string.order_label) + " " + sortOption.orderTypeLabel
    }

    override fun showItems(data: List<DiscountCard>) {
        adapter.submitItems(data)
    }

    /**
     * The empty and content groups decide what shows: their views (the list and sort bar; the text
     * and add button) take the group's visibility at each layout. The empty list's picture shows in
     * both branches.
     */
    override fun setSelectionMode(selectable: Boolean) {
        // Both branches start by hiding the list, showing the progress bar and hiding the wrapper,
        // and both end by enabling the floating button.
        viewBinding.recyclerView.visibility = View.INVISIBLE
        viewBinding.progressBar.visibility = View.VISIBLE
        progressViewWrapper.hide()

        // true shows the empty group with the empty_list_text message; false shows the content
        // group and keeps the message's space with INVISIBLE.
        if (selectable) {
            viewBinding.contentGroup.visibility = View.GONE
            viewBinding.emptyGroup.visibility = View.VISIBLE
            viewBinding.emptyText.setText(R.string.empty_list_text)
            viewBinding.emptyText.visibility = View.VISIBLE
        } else {
            viewBinding.emptyGroup.visibility = View.GONE
            viewBinding.contentGroup.visibility = View.VISIBLE
            viewBinding.emptyText.visibility = View.INVISIBLE
        }

        fab.isEnabled = true
    }

    override fun showLoading() {
        // The list and the progress bar are both hidden here, because the wrapper shows its own
        // progress view in their place.
        viewBinding.recyclerView.visibility = View.INVISIBLE
        viewBinding.progressBar.visibility = View.INVISIBLE
        progressViewWrapper.showProgress()
    }

    override fun hideLoading() {
        // Scrolling back to the first item is handed to the wrapper as its hide callback rather
        // than done here directly.
        progressViewWrapper.hideWithCallback {
            scrollListToTop()
        }
        viewBinding.progressBar.visibility = View.INVISIBLE
        progressViewWrapper.hide()
        // Cards to show: the list comes back after an empty search result.
        viewBinding.emptyGroup.visibility = View.GONE
        viewBinding.contentGroup.visibility = View.VISIBLE
        fab.isEnabled = true
    }

    override fun updateItem(item: ErrorCommand) {
        // The error message goes into the wrapper with the manage action text; its retry listener
        // from onViewCreated reloads the cards.
        viewBinding.recyclerView.visibility = View.INVISIBLE
        viewBinding.progressBar.visibility = View.INVISIBLE
        progressViewWrapper.showError(item.message, useManageActionText = true)
    }

    @SuppressLint("CheckResult")
    override fun showEmptyState() {
        // The permission result goes to onCameraPermissionResult.
        rxPermissions.request(Manifest.permission.CAMERA)
            .subscribe { onCameraPermissionResult(it) }
    }

    override fun showItem(item: ErrorCommand) {
        Snackbar.make(coordinatorLayout, item.message, Snackbar.LENGTH_LONG)
            .show()
    }

    private fun showSelectOrderDialog() {
        // Builds the bottom sheet from menu_card_order, whose item ids are the ones
        // onSortMenuItemSelected matches.
        val fragment = MenuBottomSheetDialogFragment.newInstance(
            R.menu.menu_card_order
        )
        orderMenuFragmentRunner.show(fragment)
    }

    private fun onCameraPermissionResult(granted: Boolean) {
        // If the permission is denied, an explanation dialog is shown and no activity starts.
        if (!granted) {
            CameraPermissionHelper.showPermissionDialog(
                requireActivity(),
                Manifest.permission.CAMERA,
                R.string.camera_permission_denied
            )
            return
        }

        // Request code 24 is the value onActivityResult checks for before it reads the barcode
        // extras.
        startActivityForResult(createIntent(requireActivity(), true), 24)
    }

    private fun scrollListToTop() {
        viewBinding.recyclerView.scrollToItem(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // getStringExtra returns null for a missing extra, and any such null is passed on to the
        // edit intent.
        if (data != null && requestCode == 24) {
            val recognizedBarcodeValue = data.getStringExtra("barcode_arg")
            val barcodeType = data.getStringExtra("barcode_type_arg")

            startActivity(
                EditDiscountCardIntents.createIntent(
                    requireContext(),
                    null,
                    recognizedBarcodeValue,
                    barcodeType
                )
            )
        }

        // The super call runs for every result, including ones this fragment handled.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
