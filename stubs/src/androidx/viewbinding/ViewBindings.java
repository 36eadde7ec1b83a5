// Stand-in for androidx.viewbinding.ViewBindings (the viewbinding library is not served on Maven
// Central): the view lookup the generated *Binding classes call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Helpers for the generated *Binding classes. */
public final class ViewBindings {
  private ViewBindings() {
  }

  /**
   * Finds the first descendant of {@code rootView} with the given id, searching each child's
   * subtree in turn; the root itself is not matched. Returns null when {@code rootView} is not a
   * ViewGroup or no descendant has the id.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return (T) view;
      }
    }
    return null;
  }
}
