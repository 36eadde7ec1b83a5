/*
 * Shows the fields of scanned generic documents in a bottom sheet list, together with a confidence
 * badge, a field count, and clear and submit buttons. After attachViewModel, the view model's
 * documents, averageConfidence and detailsOpened flows drive the adapter contents, the badge and
 * the sheet state, and button clicks and sheet state changes are reported back to it. Fields are
 * filtered through the configuration. Top-level document fields come first, with no header, and
 * each nested child document's fields follow under a section header. The configuration is shared
 * with the adapter through a lambda, so the adapter always reads the current instance.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.ValidationStatus
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentListViewBinding
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GenericDocumentFieldListView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IGenericDocumentFieldListView {

    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child.
     */
    internal val binding: GalleroSdkGenericDocumentListViewBinding
    /**
     * Read by the adapter at bind time and by shouldDisplayField on each documents emission, so a
     * replacement only affects later binds and emissions.
     */
    internal var configuration: GenericDocumentViewConfiguration
    private val fieldAdapter: GenericDocumentFieldItemAdapter
    /**
     * Stays null until attachViewModel runs; the click handlers use safe calls, so clicks before
     * then are ignored.
     */
    private var viewModel: IGenericDocumentFieldListView.ViewModel? = null

    /**
     * Taken from the bottom sheet's CoordinatorLayout params in init, so the layout must declare a
     * BottomSheetBehavior there or the cast fails.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    init {
        binding = GalleroSdkGenericDocumentListViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        binding.genericDocumentClearButton.setOnClickListener { viewModel?.clearClick() }
        binding.genericDocumentSubmitButton.setOnClickListener { viewModel?.submitButtonClick() }
        binding.genericDocumentConfidenceView.setOnClickListener { toggleDetails() }
        binding.genericDocumentBottomSheetPeekArrow.setOnClickListener { toggleDetails() }

        configuration = GenericDocumentViewConfiguration.prepareDefault(context)
        binding.genericDocumentVerticalRecyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        // The lambda returns the configuration field itself rather than a captured copy, so
        // reassigning it reaches the adapter.
        fieldAdapter = GenericDocumentFieldItemAdapter(context) { configuration }
        binding.genericDocumentVerticalRecyclerView.adapter = fieldAdapter

        @Suppress("UNCHECKED_CAST")
        bottomSheetBehavior =
            (binding.genericDocumentBottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
        // Expanded shows the count and reports detailsOpened, and any other state hides it. Only
        // collapsed or hidden report detailsClosed, so dragging and settling do not.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    animateFieldsCount()
                    binding.genericDocumentFieldsCount.visibility = VISIBLE
                    viewModel?.detailsOpened()
                } else {
                    animateFieldsCount()
                    binding.genericDocumentFieldsCount.visibility = INVISIBLE
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        viewModel?.detailsClosed()
                    }
                }
            }

            // Starts a delayed transition on the count's parent before its visibility changes, so
            // that change fades over FADE_ANIMATION_DURATION_MS.
            private fun animateFieldsCount() {
                val fade = Fade()
                fade.duration = FADE_ANIMATION_DURATION_MS
                TransitionManager.beginDelayedTransition(
                    binding.genericDocumentFieldsCount.parent as ViewGroup,
                    fade
                )
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * Any state other than expanded, including dragging or hidden, is switched to expanded.
     */
    private fun toggleDetails() {
        bottomSheetBehavior.state =
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
    }

    override fun attachViewModel(viewModel: IGenericDocumentFieldListView.ViewModel) {
        this.viewModel = viewModel
        subscribeViews(viewModel)
    }

    private fun subscribeViews(viewModel: IGenericDocumentFieldListView.ViewModel) {
        // Without a view tree lifecycle owner nothing is collected, but the view model is still
        // stored, so clicks keep reaching it.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return

        viewModel.documents.onEach { documents ->
            val fields = mutableListOf<GenericDocumentListViewModel>()
            fields.addAll(
                documents.flatMap {
                    it.fields.filter(::shouldDisplayField)
                }.map(::FieldViewModel)
            )

            // Children of all top-level documents are walked with a null root, so their section
            // headers show only their own display name.
            val childrenDocuments = documents.flatMap(GenericDocument::children)
            val childrenFields = extractChildrenFields(childrenDocuments, null)
            fields.addAll(childrenFields)

            // The callback runs after the diff has been applied, so the scroll targets the new
            // list.
            fieldAdapter.submitList(fields) {
                // after adding new items, make sure the first one is visible
                binding.genericDocumentVerticalRecyclerView.scrollToPosition(0)
            }

            binding.genericDocumentClearButton.isEnabled = documents.isNotEmpty()
            binding.genericDocumentFieldsCount.setTextColor(configuration.fieldsCountTextColor)
            // Section headers are not counted: two root fields plus one child with three fields
            // give six list entries and a count of five.
            val fieldsCount = fields.count { it !is SectionViewModel }
            // A custom format string that cannot take an integer makes String.format throw, and
            // the bundled resource string is used instead.
            try {
                binding.genericDocumentFieldsCount.text =
                    String.format(configuration.fieldsCountText, fieldsCount)
            } catch (e: Throwable) {
                // cannot show 'fieldsCount' in the custom text, use default formatting
                binding.genericDocumentFieldsCount.text = resources.getString(
                    R.string.generic_document_fields_count,
                    fieldsCount
                )
            }
            binding.genericDocumentSubmitButton.isEnabled = documents.isNotEmpty()
        }.launchIn(lifecycleOwner.lifecycleScope)

        // A positive value becomes a percentage, so 0.874 shows 87. The tint picks high, moderate
        // or low by strict comparison, so a value equal to a threshold drops to the lower tier.
        // Zero or less shows noDataTitle in the primary color with no background.
        viewModel.averageConfidence.onEach { averageConfidence ->
            if (averageConfidence > 0) {
                val confidenceScore = (averageConfidence * 100).roundToInt()
                try {
                    binding.genericDocumentConfidenceView.text =
                        String.format(configuration.confidenceValue, confidenceScore)
                } catch (e: Throwable) {
                    // cannot show 'confidenceScore' in the custom text, use default formatting
                    binding.genericDocumentConfidenceView.text = resources.getString(
                        R.string.generic_document_confidence_value,
                        confidenceScore
                    )
                }
                binding.genericDocumentConfidenceView.setBackgroundResource(R.drawable.gallero_rounded_corners)
                binding.genericDocumentConfidenceView.setTextColor(configuration.fieldConfidenceTextColor)
                binding.genericDocumentConfidenceView.backgroundTintList =
                    ColorStateList.valueOf(
                        when {
                            averageConfidence > GenericDocumentScanningSession.HIGH_CONFIDENCE_VALUE -> configuration.fieldConfidenceHighColor
                            averageConfidence > GenericDocumentScanningSession.MODERATE_CONFIDENCE_VALUE -> configuration.fieldConfidenceModerateColor
                            else -> configuration.fieldConfidenceLowColor
                        }
                    )
            } else {
                binding.genericDocumentConfidenceView.setText(configuration.noDataTitle)
                binding.genericDocumentConfidenceView.setTextColor(configuration.primaryColor)
                binding.genericDocumentConfidenceView.background = null
            }
        }.launchIn(lifecycleOwner.lifecycleScope)

        // The state is written only when it differs, because each write fires the sheet callback,
        // which reports back to the view model.
        viewModel.detailsOpened.onEach { detailsOpened ->
            val targetState =
                if (detailsOpened) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            if (targetState != bottomSheetBehavior.state) {
                bottomSheetBehavior.state = targetState
            }
        }.launchIn(lifecycleOwner.lifecycleScope)
    }

    /**
     * Walks child documents depth first. A child adds a section header and its visible fields only
     * if it has any, but its own children are still walked either way. rootDocument is the
     * immediate parent, so a nested header reads "parent — child", and a document with no parent
     * shows its name alone.
     */
    private fun extractChildrenFields(
        childrenDocuments: List<GenericDocument>,
        rootDocument: GenericDocument?
    ): List<GenericDocumentListViewModel> =
        childrenDocuments.flatMap { document ->
            val fields: List<GenericDocumentListViewModel> = document.fields
                .filter(::shouldDisplayField)
                .map(::FieldViewModel)
            val childrenFields = extractChildrenFields(document.children, document)
            buildList {
                if (fields.isNotEmpty()) {
                    add(mapToSectionViewModel(document, rootDocument))
                    addAll(fields)
                }
                addAll(childrenFields)
            }
        }

    /**
     * Excluded types and Invalid fields are always hidden. Otherwise the field type's entry in
     * fieldsDisplayMap decides, and a missing entry or any other display state hides the field.
     */
    private fun shouldDisplayField(field: Field): Boolean {
        val designSpecs = configuration.fieldsDisplayMap[field.type.normalizedName]
        if (
            configuration.excludedFields.contains(field.type.normalizedName) ||
            field.validationStatus == ValidationStatus.Invalid
        ) {
            return false
        }
        return when (designSpecs?.defaultDisplayState) {
            FieldProperties.DisplayState.AlwaysVisible -> true
            // A null value, or text that is empty or only whitespace, hides the field.
            FieldProperties.DisplayState.VisibleIfNotEmpty -> !field.value?.text.isNullOrBlank()
            else -> false
        }
    }

    private fun mapToSectionViewModel(
        document: GenericDocument,
        rootDocument: GenericDocument?
    ): SectionViewModel =
        SectionViewModel(
            if (rootDocument == null)
                document.getDocumentDisplayName()
            else
                "${rootDocument.getDocumentDisplayName()} — ${document.getDocumentDisplayName()}"
        )

    /**
     * Falls back to the type's raw name when documentDisplayMap has no entry or its
     * defaultDisplayText is null.
     */
    private fun GenericDocument.getDocumentDisplayName() =
        configuration.documentDisplayMap[this.type.normalizedName]?.defaultDisplayText
            ?: this.type.name

    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        binding.genericDocumentBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * The disabled spec must come first, because a ColorStateList uses the first matching spec and
     * the empty spec matches every state. Disabled uses alpha DISABLED_BUTTON_ALPHA out of 255,
     * and enabled uses the full color.
     */
    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        binding.genericDocumentClearButton.setTextColor(ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
            ),
            intArrayOf(
                Color.argb(
                    DISABLED_BUTTON_ALPHA,
                    Color.red(color), Color.green(color), Color.blue(color)
                ),
                color
            )
        ))
        binding.genericDocumentBottomSheetPeekArrow.setImageTintList(ColorStateList.valueOf(color))

        binding.genericDocumentConfidenceView.setTextColor(color)
        // Stored so that the no-data confidence text uses this color on later emissions.
        configuration.primaryColor = color
        // Rebinds every item so that it reads the updated configuration.
        fieldAdapter.notifyDataSetChanged()
    }

    /**
     * Returns true, meaning the press was handled, when the sheet is in any state other than
     * collapsed and had to be collapsed. Otherwise it returns false, so the caller handles the
     * press.
     */
    fun onBackPressed(): Boolean {
        return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            true
        } else
            false
    }

    /**
     * DISABLED_BUTTON_ALPHA is an 8-bit alpha, and FADE_ANIMATION_DURATION_MS is in milliseconds.
     */
    companion object {
        private const val DISABLED_BUTTON_ALPHA = 100
        private const val FADE_ANIMATION_DURATION_MS = 100L
    }
}
