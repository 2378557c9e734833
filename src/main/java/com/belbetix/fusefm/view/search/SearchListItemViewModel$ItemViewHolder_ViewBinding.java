/*
 * Wires an ItemViewHolder to its row view: the view with id title_txt is required, cast to
 * TextView and stored in titleView, and a debounced click on it calls the holder's onClick. unbind
 * clears the field and the listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.belbetix.fusefm.view.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbetix.fusefm.R;

@UiThread
public final class SearchListItemViewModel$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchListItemViewModel.ItemViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View titleClickView;

  @UiThread
  public SearchListItemViewModel$ItemViewHolder_ViewBinding(
      final SearchListItemViewModel.ItemViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_txt, "field 'titleView' and method 'onClick'");
    target.titleView = Utils.castView(view, R.id.title_txt, "field 'titleView'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListItemViewModel.ItemViewHolder target = this.target;
    // Copying target into a local first lets this null check catch a repeated unbind before
    // anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    titleClickView.setOnClickListener(null);
    titleClickView = null;
  }
}
