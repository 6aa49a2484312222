package com.zentevia.asiaplay.tv.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.utils.FocusTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment acts as the shared click handler for every cell; each view holder passes
 * ItemPageFragment.this into FocusTool.d.
 */
public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {

    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list starts empty and is public, so callers may replace or change it directly. The
         * adapter is not notified when they do, so the caller has to trigger the refresh.
         */
        public List<ItemDataModel> items = new ArrayList<>();
        public OnItemClickListener clickListener;

        // Keeps focus from leaving the first and last cell sideways
        @Override
        public void s(RecyclerView.ViewHolder holder) {
            super.s(holder);
            // Each holder type is checked in its own branch and they all apply the same rule to
            // their container field. A new holder type gets no edge blocking unless a branch is
            // added here and in t().
            if (holder instanceof SeasonGridViewHolder) {
                SeasonGridViewHolder seasonGridViewHolder = (SeasonGridViewHolder) holder;
                // The position is read from k() at attach time rather than bind time. Items added
                // or removed after attach do not update these focus targets until the holder is
                // detached and attached again.
                if (seasonGridViewHolder.k() == 0)
                    seasonGridViewHolder.container.setNextFocusLeftId(seasonGridViewHolder.container.getId());
                // For an empty adapter getItemCount() - 1 is -1, which no holder position matches,
                // so nothing is set.
                if (seasonGridViewHolder.k() == getItemCount() - 1)
                    seasonGridViewHolder.container.setNextFocusRightId(seasonGridViewHolder.container.getId());
            } else if (holder instanceof SeasonRowViewHolder) {
                SeasonRowViewHolder seasonRowViewHolder = (SeasonRowViewHolder) holder;
                if (seasonRowViewHolder.k() == 0)
                    seasonRowViewHolder.container.setNextFocusLeftId(seasonRowViewHolder.container.getId());
                if (seasonRowViewHolder.k() == getItemCount() - 1)
                    seasonRowViewHolder.container.setNextFocusRightId(seasonRowViewHolder.container.getId());
            } else if (holder instanceof ProgramEpisodeViewHolder) {
                ProgramEpisodeViewHolder episodeViewHolder = (ProgramEpisodeViewHolder) holder;
                if (episodeViewHolder.k() == 0)
                    episodeViewHolder.container.setNextFocusLeftId(episodeViewHolder.container.getId());
                if (episodeViewHolder.k() == getItemCount() - 1)
                    episodeViewHolder.container.setNextFocusRightId(episodeViewHolder.container.getId());
            } else if (holder instanceof MaterialViewHolder) {
                MaterialViewHolder materialViewHolder = (MaterialViewHolder) holder;
                if (materialViewHolder.k() == 0)
                    materialViewHolder.container.setNextFocusLeftId(materialViewHolder.container.getId());
                if (materialViewHolder.k() == getItemCount() - 1)
                    materialViewHolder.container.setNextFocusRightId(materialViewHolder.container.getId());
            } else if (holder instanceof CastAndCrewViewHolder) {
                CastAndCrewViewHolder castAndCrewViewHolder = (CastAndCrewViewHolder) holder;
                if (castAndCrewViewHolder.k() == 0)
                    castAndCrewViewHolder.container.setNextFocusLeftId(castAndCrewViewHolder.container.getId());
                if (castAndCrewViewHolder.k() == getItemCount() - 1)
                    castAndCrewViewHolder.container.setNextFocusRightId(castAndCrewViewHolder.container.getId());
            } else if (holder instanceof CastAndCrewTagStyleViewHolder) {
                CastAndCrewTagStyleViewHolder castAndCrewTagStyleViewHolder = (CastAndCrewTagStyleViewHolder) holder;
                if (castAndCrewTagStyleViewHolder.k() == 0)
                    castAndCrewTagStyleViewHolder.container.setNextFocusLeftId(castAndCrewTagStyleViewHolder.container.getId());
                if (castAndCrewTagStyleViewHolder.k() == getItemCount() - 1)
                    castAndCrewTagStyleViewHolder.container.setNextFocusRightId(castAndCrewTagStyleViewHolder.container.getId());
            } else if (holder instanceof ProgramViewHolder) {
                ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
                if (programViewHolder.k() == 0)
                    programViewHolder.container.setNextFocusLeftId(programViewHolder.container.getId());
                if (programViewHolder.k() == getItemCount() - 1)
                    programViewHolder.container.setNextFocusRightId(programViewHolder.container.getId());
            } else if (holder instanceof GenreViewHolder) {
                GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
                if (genreViewHolder.k() == 0)
                    genreViewHolder.container.setNextFocusLeftId(genreViewHolder.container.getId());
                if (genreViewHolder.k() == getItemCount() - 1)
                    genreViewHolder.container.setNextFocusRightId(genreViewHolder.container.getId());
            } else if (holder instanceof AwardViewHolder) {
                AwardViewHolder awardViewHolder = (AwardViewHolder) holder;
                if (awardViewHolder.k() == 0)
                    awardViewHolder.container.setNextFocusLeftId(awardViewHolder.container.getId());
                if (awardViewHolder.k() == getItemCount() - 1)
                    awardViewHolder.container.setNextFocusRightId(awardViewHolder.container.getId());
            }
        }

        // Clears the self-pointing focus targets set in s()
        @Override
        public void t(RecyclerView.ViewHolder holder) {
            super.t(holder);
            // The branches must list the same holder types as s(), otherwise a self-pointing focus
            // id set on attach would never be cleared.
            if (holder instanceof SeasonGridViewHolder) {
                SeasonGridViewHolder seasonGridViewHolder = (SeasonGridViewHolder) holder;
                // Only a focus target equal to the container's own id is cleared, so any other
                // next-focus id set on the view survives detachment.
                if (seasonGridViewHolder.container.getNextFocusLeftId() == seasonGridViewHolder.container.getId())
                    seasonGridViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (seasonGridViewHolder.container.getNextFocusRightId() == seasonGridViewHolder.container.getId())
                    seasonGridViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof SeasonRowViewHolder) {
                SeasonRowViewHolder seasonRowViewHolder = (SeasonRowViewHolder) holder;
                if (seasonRowViewHolder.container.getNextFocusLeftId() == seasonRowViewHolder.container.getId())
                    seasonRowViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (seasonRowViewHolder.container.getNextFocusRightId() == seasonRowViewHolder.container.getId())
                    seasonRowViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof ProgramEpisodeViewHolder) {
                ProgramEpisodeViewHolder episodeViewHolder = (ProgramEpisodeViewHolder) holder;
                if (episodeViewHolder.container.getNextFocusLeftId() == episodeViewHolder.container.getId())
                    episodeViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (episodeViewHolder.container.getNextFocusRightId() == episodeViewHolder.container.getId())
                    episodeViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof MaterialViewHolder) {
                MaterialViewHolder materialViewHolder = (MaterialViewHolder) holder;
                if (materialViewHolder.container.getNextFocusLeftId() == materialViewHolder.container.getId())
                    materialViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (materialViewHolder.container.getNextFocusRightId() == materialViewHolder.container.getId())
                    materialViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof CastAndCrewViewHolder) {
                CastAndCrewViewHolder castAndCrewViewHolder = (CastAndCrewViewHolder) holder;
                if (castAndCrewViewHolder.container.getNextFocusLeftId() == castAndCrewViewHolder.container.getId())
                    castAndCrewViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (castAndCrewViewHolder.container.getNextFocusRightId() == castAndCrewViewHolder.container.getId())
                    castAndCrewViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof CastAndCrewTagStyleViewHolder) {
                CastAndCrewTagStyleViewHolder castAndCrewTagStyleViewHolder = (CastAndCrewTagStyleViewHolder) holder;
                if (castAndCrewTagStyleViewHolder.container.getNextFocusLeftId() == castAndCrewTagStyleViewHolder.container.getId())
                    castAndCrewTagStyleViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (castAndCrewTagStyleViewHolder.container.getNextFocusRightId() == castAndCrewTagStyleViewHolder.container.getId())
                    castAndCrewTagStyleViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof ProgramViewHolder) {
                ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
                if (programViewHolder.container.getNextFocusLeftId() == programViewHolder.container.getId())
                    programViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (programViewHolder.container.getNextFocusRightId() == programViewHolder.container.getId())
                    programViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof GenreViewHolder) {
                GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
                if (genreViewHolder.container.getNextFocusLeftId() == genreViewHolder.container.getId())
                    genreViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (genreViewHolder.container.getNextFocusRightId() == genreViewHolder.container.getId())
                    genreViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof AwardViewHolder) {
                AwardViewHolder awardViewHolder = (AwardViewHolder) holder;
                if (awardViewHolder.container.getNextFocusLeftId() == awardViewHolder.container.getId())
                    awardViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (awardViewHolder.container.getNextFocusRightId() == awardViewHolder.container.getId())
                    awardViewHolder.container.setNextFocusRightId(View.NO_ID);
            }
        }

        public class AwardViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ViewGroup labelContainer;
            public TextView labelText;
            public TextView contentText;

            public AwardViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_award_view_container);
                labelContainer = itemView.findViewById(R.id.item_cell_award_label_container);
                labelText = itemView.findViewById(R.id.item_cell_award_label_text);
                contentText = itemView.findViewById(R.id.item_cell_award_content_text);

                // Focus handling is wired to labelContainer here, not to container. The edge
                // blocking in s() still targets container.
                FocusTool.d(labelContainer, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);

            }
        }

        public class GenreViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public TextView text;

            public GenreViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_genre_view_container);
                // The fragment itself is passed twice to FocusTool.d, as the View.OnClickListener
                // it implements and in the following argument.
                FocusTool.d(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                text = itemView.findViewById(R.id.item_cell_genre_view_text);
            }
        }

        public class CastAndCrewTagStyleViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public TextView nameText;

            public CastAndCrewTagStyleViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_cast_and_crew_view_container);
                FocusTool.d(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                nameText = itemView.findViewById(R.id.item_cell_cast_and_crew_name);
            }
        }

        public class CastAndCrewViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ImageView pictureView;
            public TextView actorNameText;
            public TextView roleNameText;
            public ViewGroup directorView;

            public CastAndCrewViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_cast_and_crew_view_container);
                // This holder passes 12 to FocusTool.d, where the tag-style cast holder and most
                // other holders pass 14.
                FocusTool.d(container, 12,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                pictureView = itemView.findViewById(R.id.item_cell_cast_and_crew_view_picture);
                actorNameText = itemView.findViewById(R.id.item_cell_cast_and_crew_actor_name);
                roleNameText = itemView.findViewById(R.id.item_cell_cast_and_crew_role_name);
                directorView = itemView.findViewById(R.id.item_cell_cast_and_crew_view_director_view);
            }
        }

        public class ProgramViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ImageView posterView;
            public ImageView playIconView;
            public ProgressBar progressBar;
            public TextView progressTimeText;
            public TextView titleText;
            public ViewGroup statusContainer;
            public TextView statusText;
            public TextView statusDateText;
            public TextView rentalInfoText;
            public ViewGroup newReleaseLabel;
            public ViewGroup exclusiveLabel;

            public ProgramViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_row_card_view_container);
                FocusTool.d(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                posterView = container.findViewById(R.id.item_row_card_view_poster);
                playIconView = container.findViewById(R.id.item_row_card_view_play_icon);
                // The play icon, progress bar, progress time, status, rental info and labels all
                // start as GONE. Binding code has to make each one visible explicitly, and because
                // views are recycled it also has to hide them again when they don't apply.
                playIconView.setVisibility(View.GONE);
                progressBar = container.findViewById(R.id.item_row_card_view_progress_bar);
                progressBar.setVisibility(View.GONE);
                progressTimeText = container.findViewById(R.id.item_row_card_view_progress_time);
                progressTimeText.setVisibility(View.GONE);

                titleText = container.findViewById(R.id.item_row_card_view_title);

                statusContainer = container.findViewById(R.id.item_card_view_status_container);
                statusText = statusContainer.findViewById(R.id.item_card_view_status);
                statusDateText = statusContainer.findViewById(R.id.item_card_view_status_date);
                statusContainer.setVisibility(View.GONE);

                rentalInfoText = container.findViewById(R.id.item_row_card_view_rental_info);
                rentalInfoText.setVisibility(View.GONE);

                newReleaseLabel = container.findViewById(R.id.item_row_card_view_new_release_label);
                // Each label carries the CP_PROGRAM_TAG key with an id value that tells the new
                // release label apart from the exclusive label, so code looking at a label view
                // can tell which one it is.
                newReleaseLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_NEW_RELEASE_ID);
                newReleaseLabel.setVisibility(View.GONE);
                exclusiveLabel = container.findViewById(R.id.item_row_card_view_exclusive_label);
                exclusiveLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_EXCLUSIVE_ID);
                exclusiveLabel.setVisibility(View.GONE);
            }
        }

        public class MaterialViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ImageView posterView;
            public ProgressBar progressBar;
            public TextView progressTimeText;
            public TextView titleText;
            public ViewGroup statusContainer;
            public TextView rentalInfoText;

            public MaterialViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_row_card_view_container);
                FocusTool.d(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                posterView = container.findViewById(R.id.item_row_card_view_poster);
                // The play icon view is looked up but kept only in a local variable and not stored
                // on the holder.
                ImageView playIconView = container.findViewById(R.id.item_row_card_view_play_icon);
                progressBar = container.findViewById(R.id.item_row_card_view_progress_bar);
                progressBar.setVisibility(View.GONE);
                progressTimeText = container.findViewById(R.id.item_row_card_view_progress_time);
                progressTimeText.setVisibility(View.GONE);

                titleText = container.findViewById(R.id.item_row_card_view_title);

                statusContainer = container.findViewById(R.id.item_card_view_status_container);
                // statusText and statusDateText stay local. Only statusContainer is kept, and it
                // starts hidden.
                TextView statusText = statusContainer.findViewById(R.id.item_card_view_status);
                TextView statusDateText = statusContainer.findViewById(R.id.item_card_view_status_date);
                statusContainer.setVisibility(View.GONE);

                rentalInfoText = container.findViewById(R.id.item_row_card_view_rental_info);
                rentalInfoText.setVisibility(View.GONE);
            }
        }

        public class ProgramEpisodeViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ImageView posterView;
            public ProgressBar progressBar;
            public TextView progressTimeText;
            public TextView titleText;
            public ViewGroup statusContainer;
            public ViewGroup liveStatusContainer;
            public TextView rentalInfoText;
            public ViewGroup liveLabel;
            public ViewGroup freeLabel;
            public TextView freeLabelText;

            public ProgramEpisodeViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_row_card_view_container);
                FocusTool.d(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                posterView = container.findViewById(R.id.item_row_card_view_poster);
                ImageView playIconView = container.findViewById(R.id.item_row_card_view_play_icon);
                // Unlike ProgramViewHolder and MaterialViewHolder, the progress bar and progress
                // time here are left at their layout visibility rather than forced to GONE.
                progressBar = container.findViewById(R.id.item_row_card_view_progress_bar);
                progressTimeText = container.findViewById(R.id.item_row_card_view_progress_time);

                titleText = container.findViewById(R.id.item_row_card_view_title);

                statusContainer = container.findViewById(R.id.item_card_view_status_container);
                TextView statusText = statusContainer.findViewById(R.id.item_card_view_status);
                TextView statusDateText = statusContainer.findViewById(R.id.item_card_view_status_date);
                statusContainer.setVisibility(View.GONE);

                liveStatusContainer = container.findViewById(R.id.item_row_card_view_live_status_container);
                TextView liveText = liveStatusContainer.findViewById(R.id.item_row_card_view_live_status);
                TextView liveDateText = liveStatusContainer.findViewById(R.id.item_row_card_view_live_status_date);
                // The live status and live label start hidden. The child text views looked up
                // inside them are not kept on the holder.
                liveStatusContainer.setVisibility(View.GONE);
                rentalInfoText = container.findViewById(R.id.item_row_card_view_rental_info);
                rentalInfoText.setVisibility(View.GONE);
                liveLabel = container.findViewById(R.id.item_row_card_view_live_label);
                liveLabel.setVisibility(View.GONE);
                TextView liveLabelText = liveLabel.findViewById(R.id.label_live_text);

                freeLabel = container.findViewById(R.id.item_row_card_view_free_label);
                freeLabel.setVisibility(View.GONE);
                // freeLabelText is stored so binding code can change the free label text, while
                // the label itself starts GONE.
                freeLabelText = freeLabel.findViewById(R.id.label_free_text);
            }
        }

        public class SeasonRowViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public TextView nameText;

            public SeasonRowViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_season_row_view_container);
                nameText = itemView.findViewById(R.id.item_cell_season_row_view_name);

                // Unlike the other holders, this one passes View.NO_ID to FocusTool.d instead of
                // 14.
                FocusTool.d(container, View.NO_ID,
                        true, ItemPageFragment.this, ItemPageFragment.this);

            }
        }

        public class SeasonGridViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public TextView indicatorText;

            public SeasonGridViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_season_grid_view_container);
                indicatorText = itemView.findViewById(R.id.item_cell_season_grid_view_indicator);

                FocusTool.d(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);

            }
        }
    }

    /**
     * This is a generic row entry. type selects the kind of cell, data is the payload, extra is
     * optional additional data and state defaults to 0. Only type and data are set by the
     * constructor.
     */
    public static class ItemDataModel<T> {
        public int type;
        public T data;
        public Object extra;
        public int state = 0;

        public ItemDataModel(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Reports focus changes with the adapter position and the item at that position.
     */
    public interface OnItemSelectListener {
        void onItemSelect(View view, boolean hasFocus, int position, ItemDataModel item);
    }

    /**
     * Reports clicks with the clicked view, its adapter position and the item.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ItemDataModel item);
    }

}
