/*
 * Feeds one home-screen row of a RecyclerView from a list of HomeItemData wrappers, choosing a
 * view holder from each item's viewType and, when the row's HomeListInfo enables show-all, adding
 * one trailing footer cell. onCreateViewHolder inflates the shared layoutId for video, ad and
 * channel cells and a separate layout for the footer, and onBindViewHolder then sends each holder
 * to the bind method for its class. Each bind method reloads the poster through Glide only when
 * its URL differs from the one cached in the poster view's tag, fills the text, attaches a click
 * listener that reports the bound position and item, and stores list info, index and focus-effect
 * values as tags on the container. The HomeListInfo given at construction is read by item
 * counting, view-type selection and several bind methods.
 */
package com.zentevia.asiaplay.tv.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.models.GenericCurationAdModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.cloud.modelutils.GenericCurationPackageUtils;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.commonlib.util.DurationTimeUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.home.HomeListInfo;
import com.zentevia.asiaplay.tv.home.viewholder.HomeAdViewHolder;
import com.zentevia.asiaplay.tv.home.viewholder.HomeChannelViewHolder;
import com.zentevia.asiaplay.tv.home.viewholder.HomeSeeAllFooterViewHolder;
import com.zentevia.asiaplay.tv.home.viewholder.HomeVideoViewHolder;
import com.zentevia.asiaplay.tv.interfaces.IOnListItemClickListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.GenericProgramTagUtils;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Items change only through addItems and clear, and neither calls a notify method, so the
 * displayed cells update only after the caller notifies the adapter.
 */
public class HomeDataListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String LOG_TAG = "HomeDataListAdapter";

    /**
     * Adapter positions map straight onto this list, except the footer, whose position equals
     * items.size() when show-all is on.
     */
    public ArrayList<HomeItemData> items;
    /**
     * May be null; every click handler checks it before calling it, so clicks are silently dropped
     * without a listener.
     */
    public IOnListItemClickListener itemClickListener;
    /**
     * Handed to every view holder constructor, including the footer's.
     */
    public View.OnFocusChangeListener focusChangeListener;
    public LayoutInflater inflater;
    /**
     * Layout inflated for video, ad and channel cells; only the footer uses its own layout.
     */
    public int layoutId;
    /**
     * When true, published video cells get enhanced focus value 99 instead of 17 or 14; ad,
     * channel and footer cells ignore it.
     */
    public boolean preferredFocusEnabled = false;
    /**
     * Supplies showAll for counting and the subtitle and action URL that select styles, and is
     * stored as a tag on each bound container.
     */
    public HomeListInfo listInfo = null;

    public HomeDataListAdapter(int layoutId, HomeListInfo listInfo, boolean preferredFocusEnabled, IOnListItemClickListener itemClickListener, View.OnFocusChangeListener onFocusChangeListener) {
        this.listInfo = listInfo;
        this.preferredFocusEnabled = preferredFocusEnabled;
        this.itemClickListener = itemClickListener;
        this.focusChangeListener = onFocusChangeListener;
        this.layoutId = layoutId;
        this.items = new ArrayList<>();

        // Fetched once from the application context and reused for every cell inflation.
        this.inflater = (LayoutInflater) CPApplication.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null for any position outside the list, which includes the footer position.
     */
    public HomeItemData getItem(int position) {
        if(position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Counts only real items, so a row with show-all on but no items is empty and also reports
     * zero cells.
     */
    public boolean isEmpty() {
        return items.size() <= 0;
    }

    /**
     * Appends in order without checking for duplicates.
     */
    public void addItems(List<HomeItemData> newItems) {
        items.addAll(newItems);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Types 1 and 2 share HomeVideoViewHolder; the difference between them is read later from
     * item.viewType inside bindVideoViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //1, 2 -> video program; 4 -> ad; 5 -> channel; 6 -> see all
        switch(viewType) {
            case 1:
            case 2: {
                return new HomeVideoViewHolder(inflater.inflate(this.layoutId, parent, false), this.focusChangeListener);
            }
            case 4: {
                return new HomeAdViewHolder(inflater.inflate(this.layoutId, parent, false), this.focusChangeListener);
            }
            case 5: {
                return new HomeChannelViewHolder(inflater.inflate(this.layoutId, parent, false), this.focusChangeListener);
            }
            case 6: {
                return new HomeSeeAllFooterViewHolder(inflater.inflate(R.layout.item_cell_see_all_view, parent, false), this.focusChangeListener);
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type, so each holder class maps to
     * exactly one bind method.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeVideoViewHolder) {
            bindVideoViewHolder(holder, position);
        } else if (holder instanceof HomeAdViewHolder) {
            bindAdViewHolder(holder, position);
        } else if (holder instanceof HomeChannelViewHolder) {
            bindChannelViewHolder(holder, position);
        } else if (holder instanceof HomeSeeAllFooterViewHolder) {
            bindSeeAllFooterViewHolder(holder, position);
        }
    }

    /**
     * Fills a video cell from a GenericProgramModel; if the item or its data is missing or of
     * another type, the holder keeps whatever it showed before.
     */
    public final void bindVideoViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeVideoViewHolder viewHolder = (HomeVideoViewHolder) holder;
        final HomeItemData item = this.items.get(position);
        if (item != null && item.data != null && item.data instanceof GenericProgramModel) {
            GenericProgramModel programModel = (GenericProgramModel) item.data;

            // The program model rides on the container so code holding only the view can recover
            // it.
            viewHolder.container.setTag(R.id.KEY_HOME_LIST_PROGRAM_ITEM, programModel);

            // The cached tag records the URL last requested into this poster view, which survives
            // recycling.
            String originalPosterUrl = (String)viewHolder.poster.getTag(R.id.KEY_HOME_LIST_IMAGE_URL);
            String latestPosterUrl = GenericModelUtils.posterUrlOf(programModel, GenericPosterResolutionType.MEDIUM);
            // A matching URL skips reloading, so rebinding a recycled holder to the same program
            // keeps the image without a fresh load; an empty latest URL never matches and falls
            // through to the placeholder.
            if (originalPosterUrl != null && !TextUtils.isEmpty(latestPosterUrl) && originalPosterUrl.contentEquals(latestPosterUrl)) {
                //keep the same poster
                CPLog.debugWithValue(LOG_TAG, "contain equal");
            } else {
                // The tag is written before the load starts so the next bind compares against this
                // URL.
                viewHolder.poster.setTag(R.id.KEY_HOME_LIST_IMAGE_URL, latestPosterUrl);
                //poster
                if (!TextUtils.isEmpty(latestPosterUrl)) {
                    DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(CPApplication.getInstance().getApplicationContext()).load(latestPosterUrl);
                    drawableRequestBuilder.fitCenter();
                    drawableRequestBuilder.crossFade();

                    drawableRequestBuilder.placeholder(R.mipmap.poster_placeholder);
                    drawableRequestBuilder.error(R.mipmap.poster_placeholder);
                    drawableRequestBuilder.animate(R.anim.fade_in);
                    // Each poster load bypasses Glide's memory cache.
                    drawableRequestBuilder.skipMemoryCache(true);
                    drawableRequestBuilder.into(viewHolder.poster);
                } else {
                    // With no poster URL the placeholder is shown directly and the empty value
                    // stays in the tag.
                    viewHolder.poster.setImageResource(R.mipmap.poster_placeholder);
                }
            }

            //title
            if (viewHolder.title != null) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(programModel.title);
            }

            //is continue watch item
            if (GenericCurationPackageUtils.isContinueWatchStyle(this.listInfo.subTitle)) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressTime.setVisibility(View.VISIBLE);

                // A finished program shows a full bar and no elapsed time.
                if (programModel.playFinished) {
                    //set to 100%
                    viewHolder.progressBar.setProgress(100);
                    viewHolder.progressTime.setText("");
                } else {
                    long timeElapsedSec = programModel.timeElapsed;
                    long playDurationSec = programModel.playDuration;
                    CPLog.debugWithValue(LOG_TAG, "timeElapsed: " + timeElapsedSec + ", playDuration: " + playDurationSec);

                    // The elapsed seconds are narrowed to int for formatting.
                    String progressTimeText = DurationTimeUtils.formatDuration((int) timeElapsedSec);
                    // Percentage of the duration watched, truncated by the int cast: 1800 of 3600
                    // seconds gives 0.5 * 100 = 50, and 1799 gives 49.97, stored as 49.
                    int progress = (int) ((double) timeElapsedSec / (double) playDurationSec * 100d);
                    viewHolder.progressBar.setProgress(progress);
                    viewHolder.progressTime.setText(progressTimeText);
                }
            } else {
                viewHolder.playIcon.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.progressTime.setVisibility(View.GONE);

                //reset status
                viewHolder.progressBar.setProgress(0);
                viewHolder.progressTime.setText("");
            }

            //tags
            viewHolder.statusContainer.setVisibility(View.GONE);
            viewHolder.rentalInfo.setVisibility(View.GONE);
            viewHolder.comingSoonLabel.setVisibility(View.GONE);
            viewHolder.newReleaseLabel.setVisibility(View.GONE);
            viewHolder.exclusiveLabel.setVisibility(View.GONE);

            // Rows whose actionUrl equals "from_curationList" use the flagged tag style with
            // viewType 2 passed as the flag, plus a dark gray background and white title; other
            // rows get the default tags only.
            if (TextUtils.equals(this.listInfo.actionUrl, "from_curationList")) {
                GenericProgramTagUtils.applyProgramTagsWithFlag(CPApplication.getInstance().getApplicationContext(), programModel, item.viewType == 2,
                        viewHolder.rentalInfo, viewHolder.statusContainer, viewHolder.newReleaseLabel, viewHolder.exclusiveLabel);
                viewHolder.container.setBackgroundResource(R.color.gray_ff3a3a3a);
                viewHolder.title.setTextColor(CPApplication.getInstance().getApplicationContext().getResources().getColor(android.R.color.white));
            } else {
                //default style
                GenericProgramTagUtils.applyProgramTagsDefault(CPApplication.getInstance().getApplicationContext(), programModel, viewHolder.newReleaseLabel, viewHolder.statusContainer,
                        viewHolder.exclusiveLabel);
            }

            //set item listener and focus change effect value
            if(viewHolder.container != null) {
                // The first cell gets 17 and the rest 14; focusEffect keeps this value for the
                // advance effect while nextFocusEffect may be replaced below.
                int nextFocusEffect = (position == 0) ? 17 : 14;
                int focusEffect = nextFocusEffect;

                // Programs tagged UNPUBLISHED keep 17 or 14 and lose their click listener;
                // clearing it removes any listener left by an earlier binding of a recycled
                // holder.
                if (!programModel.tags.contains(GenericProgramTag.UNPUBLISHED.getTag())) {
                    nextFocusEffect = this.preferredFocusEnabled ? 99 : nextFocusEffect;
                    viewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HomeDataListAdapter.this.itemClickListener != null) {
                                // The position and item captured at bind time are what the
                                // listener receives.
                                HomeDataListAdapter.this.itemClickListener.onItemClick(v, position, item);
                            }
                        }
                    });
                } else {
                    viewHolder.container.setOnClickListener(null);
                }

                if(this.listInfo != null) {
                    viewHolder.container.setTag(R.id.KEY_HOME_LIST_INFO, this.listInfo);
                } else {
                    viewHolder.container.setTag(R.id.KEY_HOME_LIST_INFO, null);
                }

                // The index tag lets focus and click handling read the cell's position from the
                // view alone.
                viewHolder.container.setTag(R.id.KEY_HOME_LIST_ITEM_INDEX, position);

                // Set the focus effect
                CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container, nextFocusEffect);
                CPFocusEffectHelper.setProgramModelTag(viewHolder.container, programModel);
                // The advance effect always receives the original 17 or 14, even when preferred
                // focus set the main value to 99.
                CPFocusEffectHelper.setEnhancedFocusAdvanceEffect(viewHolder.container, focusEffect);
            }
        }
    }

    /**
     * Fills an ad cell only when its data is a GenericCurationAdModel; the click listener, focus
     * value and tags are set whatever the data is.
     */
    public final void bindAdViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeAdViewHolder viewHolder = (HomeAdViewHolder) holder;
        final HomeItemData item = this.items.get(position);
        if (item != null && item.data != null) {
            // Unlike the video cell, reuse here also requires the cached URL to be non-empty.
            String originalPosterUrl = (String)viewHolder.poster.getTag(R.id.KEY_HOME_LIST_IMAGE_URL);
            if (item.data instanceof GenericCurationAdModel) {
                GenericCurationAdModel adModelData = (GenericCurationAdModel)item.data;
                if (adModelData != null) {

                    // With no poster object, the poster view and its tag keep their previous
                    // state.
                    if(adModelData.poster != null) {
                        if (!TextUtils.isEmpty(originalPosterUrl) && TextUtils.equals(originalPosterUrl, adModelData.poster.photoUrl)) {
                            //keep the same poster
                            CPLog.debugWithValue(LOG_TAG, "contain equal");
                        } else {
                            viewHolder.poster.setTag(R.id.KEY_HOME_LIST_IMAGE_URL, adModelData.poster.photoUrl);
                            //poster
                            if (!TextUtils.isEmpty(adModelData.poster.photoUrl)) {
                                DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(CPApplication.getInstance().getApplicationContext()).load(adModelData.poster.photoUrl);
                                drawableRequestBuilder.placeholder(R.mipmap.poster_placeholder);
                                drawableRequestBuilder.error(R.mipmap.poster_placeholder);
                                drawableRequestBuilder.fitCenter();
                                drawableRequestBuilder.crossFade();
                                drawableRequestBuilder.animate(R.anim.fade_in);
                                drawableRequestBuilder.skipMemoryCache(true);
                                drawableRequestBuilder.into(viewHolder.poster);
                            } else {
                                viewHolder.poster.setImageResource(R.mipmap.poster_placeholder);
                            }
                        }
                    }

                    //title
                    if (viewHolder.title != null) {
                        viewHolder.title.setVisibility(View.VISIBLE);
                        viewHolder.title.setText(adModelData.title);
                    }
                }
            }
        }

        //set item listener and focus change effect value
        int focusEffect = (position == 0) ? 17 : 14;
        // Ads never get value 99 or an advance effect: the first cell gets 17, others 14.
        CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container, focusEffect);
        if(viewHolder.container != null) {
            // The listener passes the wrapped item even when its data was not an ad model.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomeDataListAdapter.this.itemClickListener != null) {
                        HomeDataListAdapter.this.itemClickListener.onItemClick(v, position, item);
                    }
                }
            });

            if(this.listInfo != null) {
                viewHolder.container.setTag(R.id.KEY_HOME_LIST_INFO, this.listInfo);
            } else {
                viewHolder.container.setTag(R.id.KEY_HOME_LIST_INFO, null);
            }

            viewHolder.container.setTag(R.id.KEY_HOME_LIST_ITEM_INDEX, position);
        }
    }

    /**
     * Mirrors the video binding with a channel placeholder and no tags or progress, and its click
     * listener is attached regardless of any unpublished tag.
     */
    public final void bindChannelViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeChannelViewHolder viewHolder = (HomeChannelViewHolder) holder;
        final HomeItemData item = this.items.get(position);
        if (item != null && item.data != null && item.data instanceof GenericProgramModel) {
            GenericProgramModel programModel = (GenericProgramModel) item.data;

            String originalPosterUrl = (String)viewHolder.poster.getTag(R.id.KEY_HOME_LIST_IMAGE_URL);
            String latestPosterUrl = GenericModelUtils.posterUrlOf(programModel, GenericPosterResolutionType.MEDIUM);
            // A poster reload is skipped only when a non-empty cached URL equals the new one.
            if (!TextUtils.isEmpty(originalPosterUrl) && TextUtils.equals(originalPosterUrl, latestPosterUrl)) {
                //keep the same poster
                CPLog.debugWithValue(LOG_TAG, "contain equal");
            } else {
                viewHolder.poster.setTag(R.id.KEY_HOME_LIST_IMAGE_URL, latestPosterUrl);
                //poster
                if (!TextUtils.isEmpty(latestPosterUrl)) {
                    DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(CPApplication.getInstance().getApplicationContext()).load(latestPosterUrl);

                    // Channel cells use their own placeholder for both loading and error.
                    drawableRequestBuilder.placeholder(R.mipmap.channel_poster_placeholder);
                    drawableRequestBuilder.error(R.mipmap.channel_poster_placeholder);
                    drawableRequestBuilder.fitCenter();
                    drawableRequestBuilder.crossFade();
                    drawableRequestBuilder.animate(R.anim.fade_in);
                    drawableRequestBuilder.skipMemoryCache(true);

                    drawableRequestBuilder.into(viewHolder.poster);
                } else {
                    viewHolder.poster.setImageResource(R.mipmap.channel_poster_placeholder);
                }
            }

            //title
            if (viewHolder.title != null) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(programModel.title);
            }
        }

        //set item listener and focus change effect value
        final int focusEffect = (position == 0) ? 17 : 14;
        // Channel cells use only the base focus value, 17 for the first and 14 for the rest.
        CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container, focusEffect);
        if(viewHolder.container != null) {
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomeDataListAdapter.this.itemClickListener != null) {
                        HomeDataListAdapter.this.itemClickListener.onItemClick(v, position, item);
                    }
                }
            });

            if(this.listInfo != null) {
                viewHolder.container.setTag(R.id.KEY_HOME_LIST_INFO, this.listInfo);
            } else {
                viewHolder.container.setTag(R.id.KEY_HOME_LIST_INFO, null);
            }

            viewHolder.container.setTag(R.id.KEY_HOME_LIST_ITEM_INDEX, position);
        }
    }

    /**
     * The footer has no backing item; it always gets focus value 18 and reports a synthetic item
     * when clicked.
     */
    public final void bindSeeAllFooterViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeSeeAllFooterViewHolder viewHolder = (HomeSeeAllFooterViewHolder) holder;
        if(viewHolder.container != null) {
            CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container, 18);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomeDataListAdapter.this.itemClickListener != null) {
                        // A fresh wrapper is built on each click with an empty GenericProgramModel
                        // and viewType 6, so the listener can tell the footer apart by its type;
                        // the reported position equals items.size().
                        HomeItemData<GenericProgramModel> seeAllInfo = new HomeItemData<>();
                        seeAllInfo.data = new GenericProgramModel();
                        //see all
                        seeAllInfo.viewType = 6;

                        HomeDataListAdapter.this.itemClickListener.onItemClick(v, position, seeAllInfo);
                    }
                }
            });

            if(this.listInfo != null) {
                viewHolder.container.setTag(R.id.KEY_HOME_LIST_INFO, this.listInfo);
            } else {
                viewHolder.container.setTag(R.id.KEY_HOME_LIST_INFO, null);
            }
            // The index tag here equals items.size(), one past the last real item.
            viewHolder.container.setTag(R.id.KEY_HOME_LIST_ITEM_INDEX, position);

            //set view width
            if (GenericCurationPackageUtils.isAdListStyle(this.listInfo.subTitle)) {
                // Ad-list rows get the ad card width and channel rows the channel card width,
                // scaled with Utils.scaleToDpi and at full height; other rows keep the footer
                // layout's own size, and the params are edited in place.
                viewHolder.container.getLayoutParams().width = Utils.scaleToDpi(CPApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.item_row_card_width_ad), CPApplication.getInstance().getApplicationContext());
                viewHolder.container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (GenericCurationPackageUtils.isChannelsStyle(this.listInfo.subTitle)) {
                viewHolder.container.getLayoutParams().width = Utils.scaleToDpi(CPApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.item_row_card_width_channel), CPApplication.getInstance().getApplicationContext());
                viewHolder.container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * No cleanup happens on recycling, so the poster URL tag survives and drives the skip-reload
     * check on the next bind.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // With show-all on, the last position is the footer: 5 items give a count of 6, and
        // position 5 returns type 6.
        if(this.listInfo.showAll && position == getItemCount() - 1) {
            //see all
            return 6;
        } else {
            // Otherwise the item's own type is used; any exception from the lookup, such as a null
            // item, falls back to type 1.
            try {
                return items.get(position).viewType;
            } catch (Exception e) {
                return 1;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports no cells even with show-all on, so the footer never appears alone.
        if(items.size() <= 0) {
            return 0;
        } else {
            // Show-all adds exactly one extra position for the footer.
            if(this.listInfo.showAll) {
                return items.size() + 1;
            } else {
                return items.size();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves in the list.
        return position;
    }

    /**
     * Wraps one row entry: viewType selects the holder (1 or 2 video, 4 ad, 5 channel, 6 footer),
     * data is cast by the matching bind method, and payload is not read by this adapter.
     */
    public static class HomeItemData<T> {
        public int viewType;
        public T data;
        public Object payload;
    }
}
