package com.zentevia.asiaplay.tv.fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.models.GenericAwardsModel;
import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.cloud.models.GenericMaterialModel;
import com.zentevia.asiaplay.cloud.models.GenericPersonModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericCastAndCrewType;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.commonlib.util.DurationTimeUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.GenericProgramTagUtils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {

    /**
     * A map node of focus links for a key, used for left and right focus moves. Nodes can point at
     * each other to form a chain.
     */
    public static class ItemComponentFocusRoadMap {
        public final String key;
        public ItemComponentFocusRoadMap right;
        public ItemComponentFocusRoadMap left;

        public ItemComponentFocusRoadMap(String key) {
            this.key = key;
        }

        /**
         * Up and down are read from the builder but not stored. Only key, left and right take
         * effect.
         */
        public ItemComponentFocusRoadMap(Builder builder) {
            this.key = builder.key;
            this.right = builder.right;
            this.left = builder.left;
            ItemComponentFocusRoadMap up = builder.up;
            ItemComponentFocusRoadMap down = builder.down;
        }

        public static class Builder {
            public String key;
            public ItemComponentFocusRoadMap right;
            public ItemComponentFocusRoadMap left;
            public ItemComponentFocusRoadMap up;
            public ItemComponentFocusRoadMap down;

            public Builder() {
            }

            public ItemComponentFocusRoadMap build() {
                return new ItemComponentFocusRoadMap(this);
            }

            public Builder setKey(String key) {
                this.key = key;
                return this;
            }

            public Builder setRight(ItemComponentFocusRoadMap right) {
                this.right = right;
                return this;
            }

            public Builder setLeft(ItemComponentFocusRoadMap left) {
                this.left = left;
                return this;
            }
        }



    }

    /**
     * A row entry. type picks the view holder, and extra carries per-type data such as the cast
     * role. state is 0 for normal, 1 for selected and 2 for a disabled card.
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

    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<ItemDataModel> items = new ArrayList<>();

        public OnItemClickListener clickListener;
        public OnItemSelectListener selectListener;

        public ItemAdapter(){

        }

        /**
         * An empty list is ignored, not applied, so the adapter keeps showing the previous items.
         * Callers cannot clear the list with this method.
         */
        public void setItems(List<ItemDataModel> items){
            // The list passed in is copied into the adapter's own list. Later changes to the
            // caller's list do not show until setItems is called again.
            if(items.size() > 0) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener){
            clickListener = listener;
        }

        public void setOnItemSelectListener(OnItemSelectListener selectListener){
            this.selectListener = selectListener;
        }

        // Forwards the click, then moves the selection state to the clicked item.
        public final void bindSelectionClick(final View itemView, final int position, final ItemDataModel model){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null)
                        clickListener.onItemClick(itemView, position, model);

                    // Clearing every selected item first keeps at most one item with state 1. The
                    // clear loop and the set step below change state only while a select listener
                    // is set; with none, the click is still forwarded but no state moves and
                    // nothing is redrawn.
                    boolean changed=false;
                    for(int i=0;i<items.size();i++){
                        if(items.get(i).state == 1) {
                            if(selectListener != null) {
                                items.get(i).state = 0;
                                // The deselect callback passes the clicked view and the clicked
                                // model with the old index i, not the view or model at i.
                                // Listeners that need the deselected item must look it up by
                                // index.
                                selectListener.onItemSelected(itemView, false, i, model);
                                changed=true;
                            }
                          }
                    }
                    // A click on the item that is already selected was just cleared by the loop
                    // above, so it is set again here. The net effect is that the same item stays
                    // selected and gets a second, true callback.
                    if(items.get(position).state !=  1){
                        if(selectListener != null) {
                            items.get(position).state = 1;
                            selectListener.onItemSelected(itemView, true, position, model);
                            changed=true;
                        }
                    }
                    // One full rebind after all changes, not one per item, so both the old and the
                    // new selection redraw in one pass.
                    if(changed)
                        notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            try{
                return items.get(position).type;
            }catch (Exception e){
                return -1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(J());
            RecyclerView.ViewHolder holder = null;
            View view = null;
            switch (viewType) {
                case 2:
                    view = inflater.inflate(R.layout.item_cell_season_row_view, parent, false);
                    holder = new SeasonRowViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_cell_season_grid_view, parent, false);
                    holder = new SeasonGridViewHolder(view);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.item_cell_cast_and_crew_view, parent, false);
                    holder = new CastAndCrewViewHolder(view);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.item_cell_cast_and_crew_tag_style_view, parent, false);
                    holder = new CastAndCrewTagStyleViewHolder(view);
                    break;
                case 0:
                    view = inflater.inflate(R.layout.item_cell_row_card_view, parent, false);
                    holder = new ProgramEpisodeViewHolder(view);
                    break;
                case 6:
                case 7:
                    view = inflater.inflate(R.layout.item_cell_row_card_view, parent, false);
                    holder = new ProgramViewHolder(view);
                    break;
                case 8:
                    view = inflater.inflate(R.layout.item_cell_genre_view, parent, false);
                    holder = new GenreViewHolder(view);
                    break;
                case 9:
                    view = inflater.inflate(R.layout.item_cell_award_view, parent, false);
                    holder = new AwardViewHolder(view);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.item_cell_row_card_view, parent, false);
                    holder = new MaterialViewHolder(view);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry is skipped, so its recycled view keeps whatever it showed before.
            final ItemDataModel model = items.get(position);
            if(model == null)
                return;
            if (holder instanceof SeasonGridViewHolder) {
                final SeasonGridViewHolder viewHolder = (SeasonGridViewHolder) holder;
                GenericProgramModel seasonInfo = (GenericProgramModel) model.data;
                viewHolder.indicatorText.setText(seasonInfo.titleShort);

                // Selection state 1 binds the item view with style 2 and any other state binds
                // style 0. The style is recomputed on every bind, so recycled views do not keep a
                // stale look.
                if(model.state == 1)
                    bindItemView(ItemPageFragment.this,viewHolder.container, 2);
                else
                    bindItemView(ItemPageFragment.this,viewHolder.container, 0);

                bindSelectionClick(viewHolder.container, viewHolder.k(), model);

            } else if (holder instanceof SeasonRowViewHolder) {
                final SeasonRowViewHolder viewHolder = (SeasonRowViewHolder) holder;
                GenericProgramModel seasonInfo = (GenericProgramModel) model.data;
                if(TextUtils.isEmpty(seasonInfo.title)) {
                    // When a season has no title, its sequence number is put into a format string
                    // resource. For example, sequence 3 fills the string's placeholder with 3.
                    String title = String.format(c0(2131820982), seasonInfo.sequenceNumber);
                    viewHolder.nameText.setText(title);
                } else {
                    viewHolder.nameText.setText(seasonInfo.title);
                }

                bindSelectionClick(viewHolder.container, viewHolder.k(), model);

            } else if (holder instanceof ProgramEpisodeViewHolder) {
                final ProgramEpisodeViewHolder viewHolder = (ProgramEpisodeViewHolder) holder;
                GenericProgramModel programInfo = (GenericProgramModel) model.data;
                viewHolder.titleText.setText(programInfo.title);

                String posterUrl = GenericModelUtils.posterUrlOf(programInfo, GenericPosterResolutionType.MEDIUM);
                // The same placeholder image is passed to both Z and T, so a poster that is
                // loading and one that fails both show it.
                Glide.with(appContext).load(posterUrl).V().L().animate(R.anim.fade_in).Z(R.mipmap.poster_placeholder).T(R.mipmap.poster_placeholder).into(viewHolder.posterView);

                if(programInfo.hasContinueWatch) {
                    // A finished item shows a full bar and no time text. This also avoids dividing
                    // by duration for it.
                    if(programInfo.playFinished) {
                        viewHolder.progressBar.setProgress(100);
                        viewHolder.progressTimeText.setText("");
                    } else {
                        int playTime = (int) programInfo.timeElapsed;
                        int duration = (int) programInfo.playDuration;
                        // Progress is elapsed time over duration as a percentage, truncated. For
                        // example, 1800 of 5400 gives 33. If the duration is 0, the double
                        // division gives infinity or NaN before the int cast.
                        int progress = (int) ((playTime / (double) duration) * 100d);
                        String time = DurationTimeUtils.formatDuration(playTime);
                        viewHolder.progressBar.setProgress(progress);
                        viewHolder.progressTimeText.setText(time);
                    }
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressTimeText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressTimeText.setVisibility(View.GONE);
                }

                // Labels are reset to hidden on every bind because holders are recycled. Otherwise
                // a free label from an earlier item could stay on this one.
                viewHolder.freeLabel.setVisibility(View.GONE);
                if(null != programInfo.tags && programInfo.tags.size() > 0) {
                    for (String tag : programInfo.tags) {
                        if(tag.equalsIgnoreCase(GenericProgramTag.FREE.getTag())) {
                            viewHolder.freeLabel.setVisibility(View.VISIBLE);
                            viewHolder.freeLabelText.setText(2131821002);
                        }
                    }
                }
                viewHolder.liveLabel.setVisibility(View.GONE);

                // The first and last positions get their own focus advance value (17 and 18) and
                // the middle ones 14, so edge cells can treat sideways focus moves differently.
                Integer rightFocusValue =   14;

                if(position==0)
                    rightFocusValue =   17;
                else if(position==getItemCount()-1)
                    rightFocusValue =   18;

                CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container,  99);
                CPFocusEffectHelper.setEnhancedFocusAdvanceEffect(viewHolder.container, rightFocusValue);
                CPFocusEffectHelper.setProgramModelTag(viewHolder.container,programInfo);
                CPFocusEffectHelper.setQuickViewType(viewHolder.container, 1);

                // States 0 and 1 keep the card focusable and wired to this fragment. State 2 binds
                // tag style 1 and turns focus off. Other state values leave the tag and focus as
                // they were on the recycled view.
                if(model.state == 1) {
                    bindTagView(ItemPageFragment.this, viewHolder.container, 2);
                    FocusTool.configureFocus(viewHolder.container, 99, true, ItemPageFragment.this, ItemPageFragment.this);
                }
                else if(model.state == 0) {
                    bindTagView(ItemPageFragment.this, viewHolder.container, 0);
                    FocusTool.configureFocus(viewHolder.container, 99, true, ItemPageFragment.this, ItemPageFragment.this);
                }
                else if(model.state == 2) {
                    bindTagView(ItemPageFragment.this, viewHolder.container, 1);
                    FocusTool.configureFocus(viewHolder.container, -1, false, null, null);
                }
                bindSelectionClick(viewHolder.container, viewHolder.k(), model);

            } else if (holder instanceof MaterialViewHolder) {
                final MaterialViewHolder viewHolder = (MaterialViewHolder) holder;

                // Material data shows its own title and poster. Program data is only drawn when it
                // is a movie, and then uses a fixed string resource as the title. Any other data
                // leaves the recycled view's previous text and image.
                if(model.data instanceof GenericMaterialModel) {

                    GenericMaterialModel materialInfo = (GenericMaterialModel) model.data;
                    String posterUrl = GenericModelUtils.posterUrl(materialInfo.posters, GenericPosterResolutionType.MEDIUM);
                    viewHolder.titleText.setText(materialInfo.title);
                    Glide.with(appContext).load(posterUrl).V().L().animate(R.anim.fade_in).Z(R.mipmap.poster_placeholder).T(R.mipmap.poster_placeholder).into(viewHolder.posterView);

                } else if(model.data instanceof GenericProgramModel) {

                    GenericProgramModel programInfo = (GenericProgramModel) model.data;
                    if(GenericModelUtils.isMovie(programInfo)) {
                        String posterUrl = GenericModelUtils.posterUrlOf((GenericProgramModel)model.data, GenericPosterResolutionType.MEDIUM);
                        viewHolder.titleText.setText(2131820950);
                        Glide.with(appContext).load(posterUrl).V().L().animate(R.anim.fade_in).Z(R.mipmap.poster_placeholder).T(R.mipmap.poster_placeholder).into(viewHolder.posterView);
                    }
                }
                Integer rightFocusValue =   14;

                if(position==0)
                    rightFocusValue =   17;
                else if(position==getItemCount()-1)
                    rightFocusValue =   18;

               // Here the edge value goes to setEnhancedFocusEffectValue, not to the advance
               // effect used by the other card holders.
               CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container, rightFocusValue);
                bindSelectionClick(viewHolder.container, viewHolder.k(), model);

            } else if (holder instanceof CastAndCrewViewHolder) {
                final CastAndCrewViewHolder viewHolder = (CastAndCrewViewHolder) holder;
                GenericPersonModel personInfo = (GenericPersonModel) model.data;

                boolean isDirector = false;
                // The role is compared by reference, which works for enum constants such as
                // GenericCastAndCrewType.DIRECTOR.
                if(model.extra == GenericCastAndCrewType.DIRECTOR)
                    isDirector = true;

                // The placeholder and error image depend on the role, so a director without a
                // photo gets a different fallback.
                int resId = R.mipmap.d4_artboard;
                if(isDirector)
                    resId = R.mipmap.d4_director;

                Glide.with(appContext).load(personInfo.photoUrl).V().L().animate(R.anim.fade_in).Z(resId).T(resId).into(viewHolder.pictureView);
                viewHolder.directorView.setVisibility(isDirector ? View.VISIBLE : View.GONE);
                viewHolder.actorNameText.setText(personInfo.name);
                viewHolder.roleNameText.setVisibility(View.GONE);

                bindSelectionClick(viewHolder.container, viewHolder.k(), model);

            } else if (holder instanceof CastAndCrewTagStyleViewHolder) {
                final CastAndCrewTagStyleViewHolder viewHolder = (CastAndCrewTagStyleViewHolder) holder;
                GenericPersonModel personInfo = (GenericPersonModel) model.data;

                boolean isDirector = false;
                if(model.extra == GenericCastAndCrewType.DIRECTOR)
                    isDirector = true;
                String label = "";
                if(isDirector)
                    label = String.format("%s - ", W().getString(2131820945));
                viewHolder.nameText.setText(label+personInfo.name);

                bindSelectionClick(viewHolder.container, viewHolder.k(), model);

            } else if (holder instanceof ProgramViewHolder) {
                final ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
                GenericProgramModel programInfo = (GenericProgramModel) model.data;

                viewHolder.titleText.setText(programInfo.title);
                String posterUrl = GenericModelUtils.posterUrlOf(programInfo, GenericPosterResolutionType.MEDIUM);
                Glide.with(appContext).load(posterUrl).V().L().animate(R.anim.fade_in).Z(R.mipmap.poster_placeholder).T(R.mipmap.poster_placeholder).into(viewHolder.posterView);

                if(viewHolder.statusContainer != null) {
                    viewHolder.statusText.setText("");
                    viewHolder.statusDateText.setText("");
                    viewHolder.statusDateText.setVisibility(View.GONE);
                    viewHolder.statusContainer.setVisibility(View.GONE);
                }

                GenericProgramTagUtils.applyProgramTagsDefault(appContext,
                        programInfo,viewHolder.newReleaseLabel,viewHolder.exclusiveLabel);

                Integer rightFocusValue =   14;

                if(position==0)
                    rightFocusValue =   17;
                else if(position==getItemCount()-1)
                    rightFocusValue =   18;

                CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container,  99);
                CPFocusEffectHelper.setEnhancedFocusAdvanceEffect(viewHolder.container, rightFocusValue);
                CPFocusEffectHelper.setProgramModelTag(viewHolder.container,programInfo);
                bindSelectionClick(viewHolder.container, viewHolder.k(), model);

            } else if (holder instanceof GenreViewHolder) {
                final GenreViewHolder viewHolder = (GenreViewHolder) holder;
                GenericGenreModel genreInfo = (GenericGenreModel) model.data;

                viewHolder.text.setText(genreInfo.title);

                bindSelectionClick(viewHolder.container, viewHolder.k(), model);

            } else if (holder instanceof AwardViewHolder) {
                final AwardViewHolder viewHolder = (AwardViewHolder) holder;
                GenericAwardsModel awardInfo = (GenericAwardsModel) model.data;

                // An award item with persons adds one entry per person, each as the item name then
                // the person name. An item with no persons adds the item name alone. No items
                // gives empty content text.
                viewHolder.labelText.setText(awardInfo.year + " " + awardInfo.name);
                List<String> nameList = new ArrayList<>();

                if(awardInfo.items != null && awardInfo.items.size() > 0) {
                    for (GenericAwardsModel.GenericAwardItem awardItem : awardInfo.items) {
                        if(awardItem.persons != null && awardItem.persons.size() > 0) {
                            for (GenericPersonModel personInfo : awardItem.persons) {
                                nameList.add(awardItem.name + " " + personInfo.name);
                            }
                        } else {
                            nameList.add(awardItem.name);
                        }
                    }
                }
                viewHolder.contentText.setText(TextUtils.join(", ", nameList));

                // Clicks and selection attach to the label container, the same view made focusable
                // in the holder, not the outer container.
                bindSelectionClick(viewHolder.labelContainer, viewHolder.k(), model);
            }
        }

        public class CastAndCrewTagStyleViewHolder extends RecyclerView.ViewHolder {
            public ViewGroup container;
            public TextView nameText;

            public CastAndCrewTagStyleViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_cast_and_crew_view_container);
                FocusTool.configureFocus(container,14, true,ItemPageFragment.this,ItemPageFragment.this);
                nameText = itemView.findViewById(R.id.item_cell_cast_and_crew_name);

            }

        }

        public class SeasonRowViewHolder extends RecyclerView.ViewHolder {
            public ViewGroup container;
            public TextView nameText;

            public SeasonRowViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_season_row_view_container);
                nameText = itemView.findViewById(R.id.item_cell_season_row_view_name);

                // Season rows pass -1 where the other cells pass 14.
                FocusTool.configureFocus(container,-1,true,ItemPageFragment.this,ItemPageFragment.this);
            }

        }

        public class SeasonGridViewHolder extends RecyclerView.ViewHolder {
            public ViewGroup container;
            public TextView indicatorText;

            public SeasonGridViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_season_grid_view_container);
                indicatorText = itemView.findViewById(R.id.item_cell_season_grid_view_indicator);
                FocusTool.configureFocus(container,14,true,ItemPageFragment.this,ItemPageFragment.this);


            }
        }

        public class GenreViewHolder extends RecyclerView.ViewHolder {
            public ViewGroup container;
            public TextView text;

            public GenreViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_genre_view_container);
                FocusTool.configureFocus(container,14,true, ItemPageFragment.this,ItemPageFragment.this);

                text = itemView.findViewById(R.id.item_cell_genre_view_text);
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
                FocusTool.configureFocus(labelContainer,14,true, ItemPageFragment.this,ItemPageFragment.this);

            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ItemDataModel model);
    }

    public interface OnItemSelectListener {
        void onItemSelected(View view, boolean selection, int position, ItemDataModel model);
    }
}
