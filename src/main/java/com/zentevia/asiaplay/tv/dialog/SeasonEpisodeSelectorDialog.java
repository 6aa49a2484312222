/*
 * Declares a dialog fragment with one RecyclerView for seasons and one for episodes, which its
 * generated binding fills, and acts as a dialog key listener that consumes no key.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zentevia.asiaplay.tv.R;

public class SeasonEpisodeSelectorDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    @BindView(R.id.seasons_recycler_view)
    RecyclerView mSeasonsRecyclerView;
    @BindView(R.id.episodes_recycler_view)
    RecyclerView mEpisodesRecyclerView;

    /**
     * Consumes no key, so every key goes on to the dialog's default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
