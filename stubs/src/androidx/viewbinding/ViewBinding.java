// Stand-in for androidx.viewbinding.ViewBinding (the viewbinding library is not served on Maven
// Central): the interface the generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of a layout's views; {@link #getRoot()} is the layout's outermost view. */
public interface ViewBinding {
  /** The root view of the bound layout. */
  @NonNull
  View getRoot();
}
