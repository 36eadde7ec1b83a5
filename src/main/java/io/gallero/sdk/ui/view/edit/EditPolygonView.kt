/*
 * EditPolygonView is a RelativeLayout that inflates a polygon-editing layout. It forwards button
 * clicks and image drag events to an attached view model, and it draws the view model's state
 * flows back onto its child views. Before the rotate, reset, detect and done actions run, the view
 * checks the license status; if the status is not valid, it calls onLicenseInvalid instead, while
 * cancel skips that check. attachViewModel has to run before any listener fires, because every
 * listener reads the lateinit view model. The view also needs a view tree lifecycle owner at that
 * point, or no flow is collected.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkPolygonViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EditPolygonView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    IEditPolygonView {

    /**
     * Assigned only in attachViewModel, which must run before any listener set up in initViews is
     * triggered.
     */
    private lateinit var editPolygonViewModel: IEditPolygonView.ViewModel

    /**
     * Inflated with attachToParent set to true, so the layout's views become direct children of
     * this RelativeLayout.
     */
    internal val binding = GalleroSdkPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val sapManager: SapManager = SapSingleton.getInstance()

    init {
        initViews()
    }

    private fun initViews() {
        // Makes rotate clickable again after the image's polygon animation ends; isProcessing can
        // also switch it on and off.
        binding.image.setEditPolygonAnimationEndListener {
            binding.rotate.isClickable = true
        }
        // Passes on whether the drag left the full polygon selected, which the view model can echo
        // back through fullPolygonSelected.
        binding.image.setEditPolygonDragListener { selected ->
            editPolygonViewModel.onSelectedPolygonStateChanged(selected)
        }
        binding.rotate.setOnClickListener {
            if (!sapManager.licenseStatus.isValid()) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onRotateClick()
        }


        binding.reset.setOnClickListener {
            if (!sapManager.licenseStatus.isValid()) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onResetClick()
        }

        binding.detect.setOnClickListener {
            if (!sapManager.licenseStatus.isValid()) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onDetectClick()
        }
        // When the drag state changes, the polygon is read back from the image rather than kept
        // here, so the view model gets the latest edited points.
        binding.image.setEditPolygonDragStateListener {
            editPolygonViewModel.onPolygonUpdated(binding.image.polygon)
        }

        binding.cancel.setOnClickListener {
            editPolygonViewModel.onCancelClick()
        }

        binding.done.setOnClickListener {
            if (!sapManager.licenseStatus.isValid()) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onSaveClick()
        }
    }

    /**
     * Each bar's first child moves to the other bar and is added after that bar's remaining
     * children.
     */
    fun swapButtons() {
        // swapping views between top and bottom bars
        val topView = binding.topBar.getChildAt(0)
        val bottomView = binding.bottomBar.getChildAt(0)

        // Both views are removed before either is added, because addView throws if the child still
        // has a parent.
        binding.topBar.removeView(topView)
        binding.bottomBar.removeView(bottomView)

        binding.topBar.addView(bottomView)
        binding.bottomBar.addView(topView)
    }

    private fun subscribeViews(viewModel: IEditPolygonView.ViewModel) {
        // With no lifecycle owner, for example before the view is in a view tree, the method
        // returns without collecting any flow.
        val lifecycleScope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return

        viewModel.image
            .onEach { bitmap ->
                binding.image.setImageBitmap(bitmap)
            }
            .launchIn(lifecycleScope)

        // combine emits each time either list changes and pairs it with the latest value of the
        // other list, so setLines always gets both line sets.
        combine(viewModel.horizontal, viewModel.vertical, ::Pair)
            .onEach {
                binding.image.setLines(it.first, it.second)
            }
            .launchIn(lifecycleScope)

        viewModel.rotation
            .onEach {
                val degree = it.degrees.toFloat()
                // The rotation is animated only while the view is attached; a detached view gets
                // the final angle directly, for example 90 degrees becomes rotation 90f.
                if (isAttachedToWindow) {
                    binding.image.setRotationAnimated(degree)
                } else {
                    binding.image.rotation = degree
                }

            }
            .launchIn(lifecycleScope)


        viewModel.image.onEach { bitmap ->
            binding.image.setImageBitmap(bitmap)
            // The magnifier is set up again against the image after each new bitmap.
            binding.magnifier.setupMagnifier(binding.image)
        }.launchIn(lifecycleScope)

        viewModel.polygon
            .onEach { points ->
                binding.image.setPolygon(points)
            }
            .launchIn(lifecycleScope)

        // Reset and detect are shown one at a time: a full selection shows detect and hides reset,
        // and any other selection does the reverse. A disabled button is left as it is.
        viewModel.fullPolygonSelected
            .onEach { fullPolygonSelected: Boolean ->
                if (binding.reset.isEnabled) {
                    binding.reset.visibility = if (fullPolygonSelected) View.GONE else View.VISIBLE
                    binding.reset.isClickable = true
                }
                if (binding.detect.isEnabled) {
                    binding.detect.visibility = if (fullPolygonSelected) View.VISIBLE else View.GONE
                    binding.detect.isClickable = true
                }

            }
            .launchIn(lifecycleScope)

        // While processing is true, point dragging and all five buttons are blocked, the progress
        // view is shown and the fade animation runs.
        viewModel.isProcessing
            .onEach { isProcessing ->
                binding.image.isPointsDraggable = !isProcessing
                binding.rotate.isClickable = !isProcessing
                binding.detect.isClickable = !isProcessing
                binding.cancel.isClickable = !isProcessing
                binding.reset.isClickable = !isProcessing
                binding.done.isClickable = !isProcessing
                binding.progress.visibility = if (isProcessing) View.VISIBLE else View.GONE
                if (isProcessing) {
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun attachViewModel(viewModel: IEditPolygonView.ViewModel) {
        this.editPolygonViewModel = viewModel
        // Checked here rather than in init, where no view model is attached yet.
        if (!sapManager.licenseStatus.isValid()) {
            editPolygonViewModel.onLicenseInvalid()
        }
        // Subscribing comes after the assignment, so collectors and listeners see the same view
        // model.
        subscribeViews(viewModel)
    }
}
