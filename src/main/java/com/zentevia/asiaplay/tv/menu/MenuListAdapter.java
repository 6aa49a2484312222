/*
 * Binds genre models into focusable text cells of a RecyclerView TV menu, either as main genres or
 * as sub-genres depending on subGenreMode. Each bind gives a cell a negative view id derived from
 * its position and points its D-pad focus links at neighbouring cell ids or at fixed menu regions.
 * The selection flags, selected genre id and menu type are read while binding, so they take effect
 * only for cells bound after they are set.
 */
package com.zentevia.asiaplay.tv.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.FocusTool;

import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<GenericGenreModel> genres;
    public View.OnClickListener onItemClickListener;
    public View.OnFocusChangeListener onItemFocusChangeListener;

    /**
     * Picks both the cell layout in onCreateViewHolder and the id and focus scheme in
     * onBindViewHolder.
     */
    public boolean subGenreMode = false;
    public boolean myListSelected = false;
    public boolean myAccountSelected = false;
    public String selectedGenreId = "";
    public int menuType = 0;// 0-home 1-myList

    /**
     * Only swaps the list reference; no notify call is made here.
     */
    public void setGenres(List<GenericGenreModel> genres) {
        this.genres = genres;
    }

    public void setMyAccountMenu(boolean myAccountSelected) {
        this.myAccountSelected = myAccountSelected;
    }

    public void setMyListMenu(boolean myListSelected) {
        this.myListSelected = myListSelected;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemFocusChangeListener(View.OnFocusChangeListener onItemFocusChangeListener) {
        this.onItemFocusChangeListener = onItemFocusChangeListener;
    }

    public void setSelectedGenreId(String selectedGenreId) {
        this.selectedGenreId = selectedGenreId;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public MenuListAdapter(Context context, List<GenericGenreModel> genres) {
        this.context = context;
        this.genres = genres;
    }

    public MenuListAdapter(Context context, List<GenericGenreModel> genres, boolean subGenreMode) {
        this.context = context;
        this.genres = genres;
        this.subGenreMode = subGenreMode;
    }


    @Override
    public int getItemCount() {
        return this.genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception is printed and swallowed, leaving the cell with whatever it had been given
        // so far.
        try {
            GenericGenreModel genre = genres.get(position);

            ViewHolder viewHolder = (ViewHolder) holder;
            if (subGenreMode) {
                viewHolder.cellView.setTag("SubGenre");

                // Position 2 gets -2002 by default, with -2003 below it and -2001 above it;
                // my-list and my-account cells use -4000 and -5000 bases instead.
                int viewId = -2000 - position;

                // My-list is checked first, so it wins if both flags are set; only these two cases
                // set a left link, back to the matching menu region.
                if (myListSelected) {
                    viewHolder.cellView.setNextFocusLeftId(R.id.menu_my_list_region);
                    viewId = -4000 - position;
                } else if (myAccountSelected) {
                    viewHolder.cellView.setNextFocusLeftId(R.id.menu_my_account_region);
                    viewId = -5000 - position;
                }
                // nextId and preId are taken from the cell's own range, so the links reach the
                // neighbouring cells of the same list.
                int nextId = viewId - 1;
                int preId = viewId + 1;

                viewHolder.cellView.setId(viewId);

                // Checked before position 0, so a one-item list lands here; down stays on the cell
                // or, in my-account, moves to the about button of that sub menu.
                if (position == (genres.size() - 1)) {
                    viewHolder.cellView.setNextFocusUpId(preId);
                    if (myAccountSelected){
                        viewHolder.cellView.setNextFocusDownId(R.id.menu_my_account_sub_menu_about_btn);
                    }else {
                        viewHolder.cellView.setNextFocusDownId(viewId);
                    }
                } else if (position == 0) {
                    // Up from the first cell targets itself, so focus stays put at the top.
                    viewHolder.cellView.setNextFocusUpId(viewId);
                    viewHolder.cellView.setNextFocusDownId(nextId);
                } else {
                    viewHolder.cellView.setNextFocusDownId(nextId);
                    viewHolder.cellView.setNextFocusUpId(preId);
                }

                viewHolder.cellView.setNextFocusRightId(viewId);

                viewHolder.genreText.setTextColor(context.getResources().getColor(R.color.white));

                // Highlight only when a non-empty selected id equals this genre's id; the white
                // set just above resets colours carried over by recycled views.
                if (!TextUtils.isEmpty(selectedGenreId)) {
                    if (TextUtils.equals(genre.id, this.selectedGenreId)) {
                        viewHolder.genreText.setTextColor(context.getResources().getColor(R.color.orange_ffed6d00));
                    }
                }

            } else {
                viewHolder.cellView.setTag("MainGenre");

                // Here the offsets run the other way: position 3 gets -1003, nextId -1002 is the
                // cell above and preId -1004 the cell below.
                int viewId = -1000 - position;
                int nextId = viewId + 1;
                int preId = viewId - 1;

                viewHolder.cellView.setId(viewId);

                if (position == 0) {
                    // Up from the top cell leaves the list: menuType 0 goes to the home region,
                    // any other value to the my-list region.
                    if (this.menuType == 0) {
                        viewHolder.cellView.setNextFocusUpId(R.id.menu_home_region);
                    } else if (this.menuType == 1) {
                        viewHolder.cellView.setNextFocusUpId(R.id.menu_my_list_region);
                    } else {
                        viewHolder.cellView.setNextFocusUpId(R.id.menu_my_list_region);
                    }

                    viewHolder.cellView.setNextFocusDownId(preId);
                } else if (position == (genres.size() - 1)) {
                    viewHolder.cellView.setNextFocusUpId(nextId);
                    viewHolder.cellView.setNextFocusDownId(viewId);

                } else {
                    viewHolder.cellView.setNextFocusDownId(preId);
                    viewHolder.cellView.setNextFocusUpId(nextId);
                }

                viewHolder.cellView.setNextFocusRightId(R.id.secondary_menu_region);
                // Left targets the cell itself, so focus cannot leave the main list to the left.
                viewHolder.cellView.setNextFocusLeftId(viewId);
                viewHolder.genreText.setTextColor(context.getResources().getColor(R.color.white_ffcbcbcb));
            }

            // Keyed tags attach the position, model and label view to the cell, apart from the
            // plain tag string set above.
            viewHolder.cellView.setTag(R.id.KEY_GENRE_ITEM_POSITION_ID, position);
            viewHolder.cellView.setTag(R.id.KEY_GENRE_ITEM_ID, genre);
            viewHolder.cellView.setTag(R.id.KEY_GENRE_OBJECT_ID, viewHolder.genreText);

            // An empty or null title skips both the focus setup with the listeners and the text,
            // so such a cell keeps what it had.
            if (!TextUtils.isEmpty(genre.title)) {
                FocusTool.setFocusableWithEffect(viewHolder.cellView, -1, true, onItemClickListener, onItemFocusChangeListener);
                viewHolder.genreText.setText(genre.title);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is fixed per holder at creation, and the label TextView is looked up once
        // here.
        int resId = subGenreMode ? R.layout.cell_sub_genre : R.layout.cell_genre;
        view = LayoutInflater.from(context).inflate(resId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.genreText = view.findViewById(R.id.str_genre);
        return viewHolder;
    }

    public void onPositionSelected(int position) {
    }

    public void onPositionDeselected(int position) {
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View cellView;
        public TextView genreText;


        public ViewHolder(View itemView) {
            super(itemView);
            this.cellView = itemView;
        }
    }
}
