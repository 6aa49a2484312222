/*
 * Finds the dialog's RecyclerView in the inflated view and stores it in the dialog's field; unbind
 * sets that field to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;

public class SubtitleSelectorDialog_ViewBinding implements Unbinder {
  private SubtitleSelectorDialog target;

  public SubtitleSelectorDialog_ViewBinding(SubtitleSelectorDialog target, View source) {
    this.target = target;

    // ButterKnife throws here if the id is missing or the view is not a RecyclerView.
    target.mSubtitleSelectorTitleOptions = Utils.findRequiredViewAsType(source, R.id.subtitle_selector_title_options, "field 'mSubtitleSelectorTitleOptions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubtitleSelectorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubtitleSelectorTitleOptions = null;
  }
}
