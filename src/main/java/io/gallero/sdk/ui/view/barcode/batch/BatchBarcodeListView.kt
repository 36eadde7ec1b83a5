/*
 * Shows scanned barcodes as a vertical, newest-first list inside a bottom sheet and passes user
 * actions to a view model. The init block inflates the layout and wires the clear and submit
 * buttons, a left-swipe delete helper and the bottom-sheet state callback. All of these call the
 * view model, so attachViewModel must run before any of them can fire. attachViewModel collects
 * the view model's barcode flow, and each emission refreshes the adapter, the empty view, the
 * button states and the count text. The colour and text setters update the sheet's views and also
 * store values on the adapter, which reads them when it creates or binds rows.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeItemVerticalBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BatchBarcodeListView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), IBatchBarcodeListView {

    /**
     * Set only by attachViewModel; a click, swipe or sheet state change before that throws because
     * this lateinit is still unset.
     */
    private lateinit var viewModel: IBatchBarcodeListView.ViewModel
    /**
     * Holds the reversed list last submitted to the adapter; its size is the number shown in the
     * count text.
     */
    private var currentList: List<BarcodeItem> = emptyList()

    internal var listBinding: GalleroSdkBatchBarcodeListViewBinding
    private val barcodeItemAdapterVertical: BarcodeItemVerticalAdapter

    private var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * When null, the count comes from the plural resource; when set, it is used as a String.format
     * pattern with the item count as its only argument.
     */
    private var itemCountTextPlaceholder: String? = null

    init {
        // Passing this with attachToRoot true makes the inflated layout a child of this
        // FrameLayout.
        listBinding = GalleroSdkBatchBarcodeListViewBinding
            .inflate(LayoutInflater.from(context), this, true)

        listBinding.batchBarcodeClearButton.setOnClickListener { viewModel.clearClick() }
        listBinding.batchBarcodeSubmitButton.setOnClickListener { viewModel.submitButtonClick() }

        listBinding.batchBarcodeVerticalRecyclerView.apply {
            layoutManager = LinearLayoutManager(
                context, RecyclerView.VERTICAL, false
            )
            barcodeItemAdapterVertical = BarcodeItemVerticalAdapter(context)
            adapter = barcodeItemAdapterVertical
            // No drag directions and only LEFT as a swipe direction; together with onMove
            // returning false, rows can be swiped away but never reordered.
            val swipeHandler = object : ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT
            ) {
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                    target: RecyclerView.ViewHolder): Boolean = false

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The adapter's displayed list is indexed, so the swiped holder's adapter
                    // position indexes the item the user sees.
                    viewModel.deleteScannedBarcode(
                        barcodeItemAdapterVertical.currentList[viewHolder.adapterPosition])
                }

                // clearView, onSelectedChanged, onChildDraw and onChildDrawOver all hand the
                // default UI util the holder's swipeableView instead of the whole row, so only
                // that inner view slides during a swipe. Each one casts to SwipeableViewHolder,
                // which every holder the adapter creates is.
                override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                    getDefaultUIUtil().clearView((viewHolder as SwipeableViewHolder).swipeableView)
                }

                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    // ItemTouchHelper calls this with a null holder when the action state returns
                    // to idle, so the let skips that call.
                    viewHolder?.let {
                        getDefaultUIUtil().onSelected(
                            (viewHolder as SwipeableViewHolder).swipeableView)
                    }
                }

                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                         dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
                ) {
                    getDefaultUIUtil().onDraw(
                        c, recyclerView,
                        (viewHolder as SwipeableViewHolder).swipeableView,
                        dX, dY, actionState, isCurrentlyActive
                    )
                }

                override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView,
                                             viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
                                             actionState: Int, isCurrentlyActive: Boolean) {
                    getDefaultUIUtil().onDrawOver(c, recyclerView, (
                            viewHolder as SwipeableViewHolder).swipeableView,
                        dX, dY, actionState, isCurrentlyActive)
                }
            }
            ItemTouchHelper(swipeHandler).attachToRecyclerView(this)

            barcodeItemAdapterVertical.registerAdapterDataObserver(BarcodeListAdapterDataObserver(this))
        }

        // Assumes the sheet sits in a CoordinatorLayout and has a BottomSheetBehavior set; any
        // other layout params or behavior make these casts throw during construction.
        bottomSheetBehavior = (listBinding.batchBarcodeBottomSheet.layoutParams
                as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only expanded, collapsed and hidden reach the view model; dragging, settling and
                // half-expanded states are ignored.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> viewModel.detailsOpened()
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN ->
                        viewModel.detailsClosed()
                    else -> {}
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    override fun attachViewModel(viewModel: IBatchBarcodeListView.ViewModel) {
        this.viewModel = viewModel
        updateState()
    }

    fun updateState() {
        // If the view is not yet in a tree with a lifecycle owner, nothing is collected. Otherwise
        // collection runs in that owner's lifecycleScope and stops when that scope is cancelled.
        findViewTreeLifecycleOwner()?.run {
            viewModel.barcodes.onEach {
                // The emitted list is reversed so the most recently appended scan shows at the
                // top; for example, [A, B, C] is displayed as C, B, A.
                currentList = it.reversed().toList()
                barcodeItemAdapterVertical.submitList(currentList)
                // The empty state hides nothing else: it shows the empty view and disables both
                // buttons, so clear and submit cannot be clicked while there are zero items.
                if (it.isEmpty()) {
                    listBinding.batchBarcodeVerticalEmptyView.visibility = View.VISIBLE
                    listBinding.batchBarcodeSubmitButton.isEnabled = false
                    listBinding.batchBarcodeClearButton.isEnabled = false
                } else {
                    listBinding.batchBarcodeVerticalEmptyView.visibility = View.GONE
                    listBinding.batchBarcodeSubmitButton.isEnabled = true
                    listBinding.batchBarcodeClearButton.isEnabled = true
                }

                // Example: with placeholder "%d codes" and 3 items this gives "3 codes"; with no
                // placeholder, quantity 3 selects the plural form and 3 is also its format
                // argument.
                listBinding.batchBarcodeCodesCount.text = itemCountTextPlaceholder?.run {
                    String.format(itemCountTextPlaceholder!!, currentList.size)
                } ?: context.resources.getQuantityString(
                    R.plurals.batch_barcode_items_count, currentList.size, currentList.size)
            }.launchIn(lifecycleScope)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setBottomSheetBackgroundColor(color: Int) {
        listBinding.batchBarcodeBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
        // The adapter applies this colour only in onCreateViewHolder, to rows it creates
        // afterwards.
        barcodeItemAdapterVertical.backgroundColor = color
    }

    fun setBottomSheetPrimaryColor(color: Int) {
        // In a ColorStateList the first matching state set wins, so the disabled entry must come
        // first; the empty set matches every remaining state. The disabled colour keeps the RGB
        // and sets alpha to 100 of 255: 0xFF2196F3 becomes 0x642196F3.
        listBinding.batchBarcodeClearButton.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled), // disabled
                    intArrayOf() // enabled
                ),
                intArrayOf(
                    Color.argb(DISABLED_BUTTON_ALPHA, Color.red(color), Color.green(color), Color.blue(color)),
                    color
                )
            )
        )
        listBinding.batchBarcodeBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
        listBinding.batchBarcodeVerticalEmptyView.setTextColor(color)
        barcodeItemAdapterVertical.primaryColor = color
        // Rebinding refreshes row text and images; the colours themselves are applied only in
        // onCreateViewHolder.
        barcodeItemAdapterVertical.notifyDataSetChanged()
    }

    fun setItemsCountTextPlaceholder(placeholder: String) {
        // Read on the next barcode emission; the count text already shown is not redrawn here.
        itemCountTextPlaceholder = placeholder
    }

    fun setItemsCountTextColor(color: Int) {
        listBinding.batchBarcodeCodesCount.setTextColor(color)
    }

    fun setItemsLoadingText(text: String) {
        // Used as the subtitle of rows bound afterwards whose formattedData is still null.
        barcodeItemAdapterVertical.itemLoadingText = text
    }

    fun onBackPressed(): Boolean {
        // Returns true when the back press is consumed by collapsing the sheet from any other
        // state, hidden included; returns false when the sheet is already collapsed.
        return if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            true
        } else {
            false
        }
    }

    class BarcodeItemVerticalAdapter(val context: Context) :
        ListAdapter<BarcodeItem, BarcodeItemViewHolder>(
            BarcodeItemDiffCallback()
        ) {

        /**
         * Null leaves the layout's own tint; set from the outer view's colour setters.
         */
        var backgroundColor: Int? = null
        var primaryColor: Int? = null
        var itemLoadingText: String =  context.getString(R.string.batch_barcode_item_fetching)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BarcodeItemViewHolder {
            val holder = BarcodeItemViewHolder(
                GalleroSdkBarcodeItemVerticalBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
            // The image background uses the primary colour at alpha 100, the same alpha as the
            // disabled clear button.
            primaryColor?.let { color ->
                holder.binding.title.setTextColor(color)
                holder.binding.subtitle.setTextColor(color)
                holder.binding.progress.indeterminateTintList = ColorStateList.valueOf(color)
                holder.binding.image.backgroundTintList = ColorStateList.valueOf(
                    Color.argb(IMAGE_BARCODE_ALPHA, Color.red(color), Color.green(color), Color.blue(color))
                )
            }
            backgroundColor?.let { color ->
                holder.swipeableView.backgroundTintList = ColorStateList.valueOf(color)
            }
            return holder
        }

        override fun onBindViewHolder(holder: BarcodeItemViewHolder, position: Int) {
            // A row with formattedData shows its title and subtitle with the spinner INVISIBLE,
            // which keeps its space. Without it, the spinner is visible, the raw text is the title
            // and itemLoadingText is the subtitle.
            val item = getItem(position)
            holder.binding.image.setImageBitmap(item.image)
            item.formattedData?.let {
                holder.binding.progress.visibility = View.INVISIBLE
                holder.binding.title.text = it.title
                holder.binding.subtitle.text = it.subtitle
            } ?: run {
                holder.binding.progress.visibility = View.VISIBLE
                holder.binding.title.text = item.text
                holder.binding.subtitle.text = itemLoadingText
            }
        }
    }

    /**
     * Items match on text and format, so two scans with the same text and format count as one row
     * identity. Contents also compare formattedData, so when formatted data arrives for an
     * existing code, that row is rebound rather than removed and re-added.
     */
    private class BarcodeItemDiffCallback : DiffUtil.ItemCallback<BarcodeItem>() {
        override fun areItemsTheSame(oldItem: BarcodeItem, newItem: BarcodeItem): Boolean {
            return oldItem.text == newItem.text && oldItem.barcodeFormat == newItem.barcodeFormat
        }

        override fun areContentsTheSame(oldItem: BarcodeItem, newItem: BarcodeItem): Boolean {
            return oldItem.text == newItem.text
                    && oldItem.barcodeFormat == newItem.barcodeFormat
                    && oldItem.formattedData == newItem.formattedData
        }
    }

    class BarcodeItemViewHolder(val binding: GalleroSdkBarcodeItemVerticalBinding) :
        SwipeableViewHolder(binding)

    /**
     * Exposes the inner swipeable view of the row binding so the touch callback can move it
     * separately from the root view.
     */
    open class SwipeableViewHolder(viewBinding: GalleroSdkBarcodeItemVerticalBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        val swipeableView: View = viewBinding.batchBarcodeSwipeable
    }

    companion object {
        /**
         * Alpha on the 0–255 scale, about 39% opacity, used for the disabled clear-button text and
         * the barcode image background.
         */
        private const val DISABLED_BUTTON_ALPHA = 100
        private const val IMAGE_BARCODE_ALPHA = 100
    }
}
