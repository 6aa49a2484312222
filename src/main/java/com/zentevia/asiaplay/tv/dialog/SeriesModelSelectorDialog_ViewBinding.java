/*
 * Binds the dialog's season and episode RecyclerView fields by view id and fails at once if either
 * view is missing or has another type. unbind() nulls both fields and throws if it is called a
 * second time.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;

public class SeriesModelSelectorDialog_ViewBinding implements Unbinder {
  private SeriesModelSelectorDialog target;

  public SeriesModelSelectorDialog_ViewBinding(SeriesModelSelectorDialog target, View source) {
    this.target = target;

    target.mSeasonsRecyclerView = Utils.findRequiredViewAsType(source, R.id.seasons_recycler_view, "field 'mSeasonsRecyclerView'", RecyclerView.class);
    target.mEpisodesRecyclerView = Utils.findRequiredViewAsType(source, R.id.episodes_recycler_view, "field 'mEpisodesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SeriesModelSelectorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeasonsRecyclerView = null;
    target.mEpisodesRecyclerView = null;
  }
}
