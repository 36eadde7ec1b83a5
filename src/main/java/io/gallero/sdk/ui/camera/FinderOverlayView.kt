/*
 * Sets a finder's top or bottom safe area inset from another view's size, with one copy for
 * FinderOverlayView and one for IFinderViewController. When the view is already laid out, its
 * height is applied at once. Otherwise a one-shot layout listener applies the height after the
 * next layout pass. The bottom variants prefer a bottom sheet's fixed peek height over the view's
 * full height.
 */
package io.gallero.sdk.ui.camera

import android.view.View
import android.view.View.OnLayoutChangeListener
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.IFinderViewController

/**
 * Uses the height of [view], or its bottom sheet peek height, as the bottom safe area inset.
 */
fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    // Returns null unless the view sits in a CoordinatorLayout with a BottomSheetBehavior whose
    // peek height is not PEEK_HEIGHT_AUTO. In that null case the caller falls back to the view's
    // height.
    fun View.getPeekHeight(): Int? =
        (layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
            (params.behavior as? BottomSheetBehavior<*>)?.peekHeight
                ?.takeIf { it != BottomSheetBehavior.PEEK_HEIGHT_AUTO }
        }

    // A laid-out view with no pending layout already has a valid height. Before that, the height
    // may be stale or zero.
    if (view.run { ViewCompat.isLaidOut(this) && !isLayoutRequested }) {
        view.let { safeAreaView ->
            safeAreaView.getPeekHeight()?.let { peekHeight ->
                setSafeAreaInset(bottom = peekHeight)
            } ?: setSafeAreaInset(bottom = safeAreaView.height)
        }
    } else object : OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Removing the listener first makes it fire once, so later size changes of the view do
            // not update the inset.
            view.removeOnLayoutChangeListener(this)
            view.let { safeAreaView ->
                safeAreaView.getPeekHeight()?.let { peekHeight ->
                    setSafeAreaInset(bottom = peekHeight)
                } ?: setSafeAreaInset(bottom = safeAreaView.height)
            }
        }
    }.run(view::addOnLayoutChangeListener)
}

/**
 * Uses the height of [view] as the top safe area inset.
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    // Same readiness test as the bottom variant; only the view's height is used here.
    if (view.run { ViewCompat.isLaidOut(this) && !isLayoutRequested })
        setSafeAreaInset(top = view.height)
    else object : OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Fires once, then the top inset stays fixed even if the view resizes later.
            view.removeOnLayoutChangeListener(this)
            setSafeAreaInset(top = view.height)
        }
    }.run(view::addOnLayoutChangeListener)
}

/**
 * Uses the height of [view] as the top safe area inset.
 */
fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    if (view.run { ViewCompat.isLaidOut(this) && !isLayoutRequested })
        setSafeAreaInset(top = view.height)
    else object : OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            view.removeOnLayoutChangeListener(this)
            setSafeAreaInset(top = view.height)
        }
    }.run(view::addOnLayoutChangeListener)
}

/**
 * Uses the height of [view], or its bottom sheet peek height, as the bottom safe area inset.
 */
fun IFinderViewController.setViewAsBottomSafeArea(view: View) {
    // Same peek height rule as the FinderOverlayView variant, so both finder types compute the
    // bottom inset identically.
    fun View.getPeekHeight(): Int? =
        (layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
            (params.behavior as? BottomSheetBehavior<*>)?.peekHeight
                ?.takeIf { it != BottomSheetBehavior.PEEK_HEIGHT_AUTO }
        }

    if (view.run { ViewCompat.isLaidOut(this) && !isLayoutRequested }) {
        view.let { safeAreaView ->
            safeAreaView.getPeekHeight()?.let { peekHeight ->
                setSafeAreaInset(bottom = peekHeight)
            } ?: setSafeAreaInset(bottom = safeAreaView.height)
        }
    } else object : OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // One-shot, as in the other variants: only the first layout after the call sets the
            // bottom inset.
            view.removeOnLayoutChangeListener(this)
            view.let { safeAreaView ->
                safeAreaView.getPeekHeight()?.let { peekHeight ->
                    setSafeAreaInset(bottom = peekHeight)
                } ?: setSafeAreaInset(bottom = safeAreaView.height)
            }
        }
    }.run(view::addOnLayoutChangeListener)
}
