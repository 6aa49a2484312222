/*
 * Binds SeasonEpisodeSelectorDialog's two RecyclerView fields from the inflated view and clears
 * them again. Both lookups are required, so the constructor fails if either id is missing from the
 * layout.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;

public class SeasonEpisodeSelectorDialog_ViewBinding implements Unbinder
{
    private SeasonEpisodeSelectorDialog fragment;

    public SeasonEpisodeSelectorDialog_ViewBinding(SeasonEpisodeSelectorDialog fragment, View view)
    {
        this.fragment = fragment;

        // Required fields.
        this.fragment.mSeasonsRecyclerView = Utils.findRequiredViewAsType(view, R.id.seasons_recycler_view, "field 'mSeasonsRecyclerView'", RecyclerView.class);
        this.fragment.mEpisodesRecyclerView = Utils.findRequiredViewAsType(view, R.id.episodes_recycler_view, "field 'mEpisodesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SeasonEpisodeSelectorDialog fragment = this.fragment;
        // The stored fragment reference tracks whether the binding is live; after unbind has
        // nulled it, a further call throws rather than clearing twice.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.mSeasonsRecyclerView = null;
        fragment.mEpisodesRecyclerView = null;
    }
}
