/*
 * Shows a four-column, D-pad-driven grid of program cards for one ContentInfo, with an optional
 * row of curation filter tabs above it. The subtitle selects the content type (see-all, genre,
 * cast and crew, person, award or a list keyed by a negative code) and the title or tags select
 * what to load. onCreate reads the ContentInfo from the arguments and creates
 * GridContentProgramViewModel; onViewCreated selects a filter and then requests the first page of
 * 20. Each fetch path turns its response into PurchasedGenericProgramModel items and hands them to
 * dataObserver, which appends them to GridContentAdapter, shows the empty state and focuses the
 * first card once per reset. Scrolling to the bottom asks for the next page at the current item
 * count, gated by canRequestMore, while the key handlers move focus between filter row, grid and
 * side menu using column arithmetic on the fixed column count of 4.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.model.PurchasedOrder;
import com.zentevia.asiaplay.cloud.model.TvodOrder;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model.VideoListResponse;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.UserContinueWatchListElement;
import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;
import com.zentevia.asiaplay.cloud.model3.GqlPrograms;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.cloud.modelutils.PublishAndExpiredStatus;
import com.zentevia.asiaplay.commonlib.util.DurationTimeUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMaster;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMasterSetter;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToServant;
import com.zentevia.asiaplay.tv.interfaces.IOnListItemClickListener;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.model3.PurchasedGenericProgramModel;
import com.zentevia.asiaplay.tv.model3.utils.PurchasedGenericProgramModelUtils;
import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.GenericProgramTagUtils;
import com.zentevia.asiaplay.tv.viewmodel.GridContentProgramViewModel;
import com.zentevia.asiaplay.tv.widget.GridSpacingItemDecoration;
import com.zentevia.asiaplay.tv.widget.contentfilter.ContentFilterHandler;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GridContentFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener, IOnListItemClickListener, SideMenuRequestFocusSetter, FocusChangeSyncToMasterSetter, FocusChangeSyncToServant {
    //region Unused inherited methods
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }
    //endregion

    public static final String TAG = GridContentFragment.class.getSimpleName();

    public class GridContentViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout cardContainer;
        public ImageView posterImage;
        public ImageView playOffIcon;
        public ProgressBar progressBar;
        public TextView progressTime;
        public TextView titleText;
        public TextView rentalInfo;
        public RelativeLayout statusContainer;
        public ViewGroup newReleaseLabel;
        public ViewGroup exclusiveLabel;

        /**
         * Z the card had before its first focus; -1 marks it as not yet captured, so the value is
         * read once and later reused to restore the card after it loses focus.
         */
        public float originalZ = -1;
        public float focusZ = 10f;

        /**
         * Looks up the card's child views once per holder and sets their default state;
         * onBindViewHolder then only toggles visibility and content, so these defaults apply until
         * the first bind.
         */
        public GridContentViewHolder(View itemView) {
            super(itemView);

            cardContainer = itemView.findViewById(R.id.item_grid_card_view_container);
            // Registers the card as focusable with focus type 14 and a listener; onBindViewHolder
            // may later replace the type with a column-specific one through CPFocusEffectHelper.
            FocusTool.setupFocusView(cardContainer, 14, true, null, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The shared focus effect runs first, then the Z handling below lifts the
                    // focused card so it draws above its neighbours in the grid.
                    CPFocusEffectHelper.processFocusEffect(view, b);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Captures the resting Z lazily on the first focus change, so a card
                            // that has never been focused keeps whatever Z the layout gave it.
                            if (originalZ == -1) {
                                originalZ = view.getZ();

                                CPLog.debugWithValue(TAG, "oldTopZ: " + originalZ);
                            }

                            // Records the focused card in the fragment's focusedView, which
                            // onFragmentStart uses to restore focus and onKeyUp and
                            // onKeyBackPressed use when deciding how to move.
                            if (b) {
                                view.setZ(focusZ);
                                GridContentFragment.this.focusedView = view;
                            } else {
                                view.setZ(originalZ);
                            }
                        } else {
                            // Below Lollipop there is no setZ, so the recycler is invalidated and
                            // redrawn; its drawing-order callback, set in setupRecyclerView, puts
                            // the focused child on top.
                            if (b) {
                                GridContentFragment.this.focusedView = view;
                                contentRecycler.invalidate();
                            }
                        }

                        // Only cards of the -7001 list show the play icon, so only there is it
                        // swapped between its on and off image to follow focus.
                        if (contentInfo != null && TextUtils.equals(contentInfo.subtitle, "CONTENT_TYPE_MY_LIST") && TextUtils.equals(contentInfo.title, "-7001")) {
                            if (b) {
                                playOffIcon.setImageResource(R.drawable.icon_play_on);
                            } else {
                                playOffIcon.setImageResource(R.drawable.icon_play_off);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the focus handling is printed and swallowed, so a
                        // failing focus change leaves the card as it is instead of crashing the
                        // grid.
                        e.printStackTrace();
                    }
                }
            });
            posterImage = cardContainer.findViewById(R.id.item_grid_card_view_poster);
            playOffIcon = cardContainer.findViewById(R.id.item_grid_card_view_play_off_icon);
            // The play icon, progress views and labels start hidden; onBindViewHolder decides per
            // item which of them become visible.
            playOffIcon.setVisibility(View.GONE);
            progressBar = cardContainer.findViewById(R.id.item_grid_card_view_progress_bar);
            // With a maximum of 100 the bar takes a whole-number percentage, which is how
            // onBindViewHolder computes watch progress.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressTime = cardContainer.findViewById(R.id.item_grid_card_view_progress_time);
            titleText = cardContainer.findViewById(R.id.item_grid_card_view_title);
            statusContainer = cardContainer.findViewById(R.id.item_grid_card_view_status_container);
            // Each label view carries a tag under CP_PROGRAM_TAG that identifies which label it
            // is, so tag-handling code can tell the status, new-release and exclusive containers
            // apart.
            statusContainer.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_STATUS_ID);
            statusContainer.setVisibility(View.GONE);
            rentalInfo = cardContainer.findViewById(R.id.item_grid_card_view_rental_info);
            rentalInfo.setVisibility(View.GONE);
            newReleaseLabel = cardContainer.findViewById(R.id.item_grid_card_view_new_release_label);
            newReleaseLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_NEW_RELEASE_ID);
            newReleaseLabel.setVisibility(View.GONE);
            exclusiveLabel = cardContainer.findViewById(R.id.item_grid_card_view_exclusive_label);
            exclusiveLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_EXCLUSIVE_ID);
            exclusiveLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Backs the grid with a growing list of PurchasedGenericProgramModel; pages are appended by
     * addAllItems and the list is emptied by clearItems when content is reset.
     */
    public class GridContentAdapter extends RecyclerView.Adapter<GridContentViewHolder> {
        /**
         * Created empty in the constructor and only cleared or appended to, so positions handed to
         * onBindViewHolder index straight into it.
         */
        public List<PurchasedGenericProgramModel> items = null;

        public GridContentAdapter() {
            items = new ArrayList<>();
        }

        //region RecyclerView.Adapter implements methods
        @Override
        public GridContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, leaving the RecyclerView to add the
            // view itself.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_card_view, parent, false);

            return new GridContentViewHolder(itemView);
        }

        /**
         * Binds one card: title, poster, labels or purchase status, watch progress for the -7001
         * list, focus type by column and the click handler. Holders are reused, so every optional
         * view is reset here before it is shown again.
         */
        @Override
        public void onBindViewHolder(final GridContentViewHolder viewHolder, final int position) {
            CPLog.debugWithValue(TAG, "onBindViewHolder");

            // Guards against a bind while the list is empty, for example right after clearItems,
            // so items.get(position) is not reached with no data.
            if (items != null && items.size() > 0) {
                CPLog.debugWithValue(TAG, "onBindViewHolder data size " + items.size());

                final PurchasedGenericProgramModel entity = items.get(position);

                if (entity != null && entity.program != null) {
                    // getProductServiceStatus takes a list of orders, so the single order of this
                    // item is wrapped in a one-element list; it stays null when the item has no
                    // order.
                    List<PurchasedOrder> purchasedOrderList = null;
                    if (entity.purchasedOrder != null) {
                        purchasedOrderList = new ArrayList<>();
                        purchasedOrderList.add(entity.purchasedOrder);
                    }
                    CPLog.debugWithValue(TAG, "onBindViewHolder entity video id = " + entity.program.id);

                    // contentInfo decides which of the layouts below is used, so without it the
                    // card keeps the defaults from the holder.
                    if (viewHolder != null && contentInfo != null) {
                        ContentInfo info = contentInfo;
                        // True for the -7001 list, which the request code loads through
                        // getContinueWatchList; such cards show progress instead of labels or
                        // purchase status.
                        boolean isContinueWatchContent = TextUtils.equals(info.subtitle, "CONTENT_TYPE_MY_LIST")
                                && TextUtils.equals(info.title, "-7001");

                        // The status drives both the text shown on purchase cards (1 and 3 show a
                        // status date, 0 and 2 show a remaining-time text) and whether the card is
                        // clickable further down.
                        int status = PublishAndExpiredStatus.getProductServiceStatus(entity.program, purchasedOrderList);
                        CPLog.debugWithValue(TAG, "onBindViewHolder purchasedOrderList status = " + status);

                        viewHolder.titleText.setText(entity.program.title);

                        // Asks for the medium-resolution poster; when no URL comes back, no image
                        // request is started for this card.
                        String posterUrl = GenericModelUtils.posterUrlOf(entity.program, GenericPosterResolutionType.MEDIUM);

                        CPLog.debugWithValue(TAG, "onBindViewHolder set poster = " +
                                (!TextUtils.isEmpty(posterUrl) ? posterUrl : "empty"));

                        // Glide shows the placeholder while loading and again on error, and
                        // dontAnimate stops a cross-fade when a recycled card receives a new
                        // poster.
                        if (!TextUtils.isEmpty(posterUrl)) {
                            DrawableRequestBuilder drawableRequestBuilder = Glide.with(getContext()).load(posterUrl);
                            drawableRequestBuilder.placeholder(R.mipmap.poster_placeholder);
                            drawableRequestBuilder.error(R.mipmap.poster_placeholder);
                            drawableRequestBuilder.fitCenter();
                            drawableRequestBuilder.centerCrop();
                            drawableRequestBuilder.dontAnimate();
                            drawableRequestBuilder.into(viewHolder.posterImage);
                        }
                        // A recycled holder may still show the labels or status of its previous
                        // item, so these four views are hidden before this item decides which to
                        // show.
                        viewHolder.rentalInfo.setVisibility(View.GONE);
                        viewHolder.statusContainer.setVisibility(View.GONE);
                        viewHolder.newReleaseLabel.setVisibility(View.GONE);
                        viewHolder.exclusiveLabel.setVisibility(View.GONE);

                        // Progress cards of the -7001 list get neither labels nor a purchase
                        // status; every other list goes through one of the two label paths below.
                        if (!isContinueWatchContent) {
                            // The -7003 list shows its labels without status and then builds the
                            // status from the item's own purchase order.
                            if (TextUtils.equals(info.subtitle, "CONTENT_TYPE_MY_LIST")
                                    && TextUtils.equals(info.title, "-7003")) {
                                GenericProgramTagUtils.showProgramLabels(getContext(), entity.program, viewHolder.newReleaseLabel, viewHolder.exclusiveLabel);
                                // Only the first, and single, order of the wrapped list is used;
                                // items without an order keep only their labels.
                                if (purchasedOrderList != null && purchasedOrderList.get(0) != null) {
                                    PurchasedOrder purchasedOrder = purchasedOrderList.get(0);
                                    // Status 1 shows the status text with the order date formatted
                                    // in format 1; the date line's format string depends on
                                    // whether the order is a redemption.
                                    if (status == 1) {
                                        TextView statusText = viewHolder.statusContainer.findViewById(R.id.item_card_view_status);
                                        statusText.setText(2131822275);
                                        TextView statusDate = viewHolder.statusContainer.findViewById(R.id.item_card_view_status_date);
                                        String expireDateStr = DateUtils.formatDate(purchasedOrder.orderDate, 1);
                                        statusDate.setText(String.format(getString(purchasedOrder.isRedeem ? 2131822280 : 2131822281), expireDateStr));
                                        viewHolder.statusContainer.setVisibility(View.VISIBLE);
                                    } else if (status == 3) {
                                        // Status 3 uses the same layout as status 1 but a
                                        // different status text, again formatted from the order
                                        // date.
                                        TextView statusText = viewHolder.statusContainer.findViewById(R.id.item_card_view_status);
                                        statusText.setText(2131822277);
                                        TextView statusDate = viewHolder.statusContainer.findViewById(R.id.item_card_view_status_date);
                                        String orderDateStr = DateUtils.formatDate(purchasedOrder.orderDate, 1);
                                        statusDate.setText(String.format(getString(purchasedOrder.isRedeem ? 2131822280 : 2131822281), orderDateStr));
                                        viewHolder.statusContainer.setVisibility(View.VISIBLE);
                                    } else if (status == 0 || status == 2) {
                                        // For status 0 or 2 the card shows how long the order
                                        // still lasts, computed by getOrderStatusText from the
                                        // order's end date.
                                        String rentalInfoText = getOrderStatusText(purchasedOrder);
                                        viewHolder.rentalInfo.setText(rentalInfoText);
                                        viewHolder.rentalInfo.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Lists other than -7003 let GenericProgramTagUtils fill the
                                // labels and the status container from the program itself.
                                GenericProgramTagUtils.showProgramLabelsWithStatus(getContext(), entity.program, viewHolder.newReleaseLabel, viewHolder.statusContainer, viewHolder.exclusiveLabel);
                            }
                        }

                        // Progress views are shown for the -7001 list and hidden with their values
                        // reset otherwise, so a recycled card never keeps another item's progress.
                        if (TextUtils.equals(info.subtitle, "CONTENT_TYPE_MY_LIST") && TextUtils.equals(info.title, "-7001")) {
                            viewHolder.playOffIcon.setVisibility(View.VISIBLE);
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.progressTime.setVisibility(View.VISIBLE);

                            // A finished program shows a full bar and no time text, whatever its
                            // stored elapsed time is.
                            if (entity.program.playFinished) {
                                viewHolder.progressBar.setProgress(100);
                                viewHolder.progressTime.setText("");
                            } else {
                                // Elapsed time and total duration come from the program and are
                                // used as numbers of the same unit for the percentage below.
                                long timeElapsed = entity.program.timeElapsed;
                                long playDuration = entity.program.playDuration;

                                CPLog.debugWithValue(TAG, "timeElapsed: " + timeElapsed + ", playDuration: " + playDuration);
                                String timeElapsedStr = DurationTimeUtils.formatDuration((int) timeElapsed);

                                // Percentage of the duration watched, truncated to an int: 30 of
                                // 120 gives 0.25 * 100 = 25. With both values 0 the division gives
                                // NaN, which the int cast turns into 0.
                                viewHolder.progressBar.setProgress((int) ((timeElapsed / (double) playDuration) * 100));
                                viewHolder.progressTime.setText(timeElapsedStr);
                            }

                            // Focus shape depends on the column: left edge, right edge or inner card
                            int type = 14;
                            if (position % 4 == 0) {
                                type = 17;
                            } else if (position % 4 == 3) {
                                type = 18;
                            }
                            // The column-based type replaces the focus type 14 given to the card
                            // in the holder constructor.
                            CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.cardContainer, type);
                        } else {
                            viewHolder.playOffIcon.setVisibility(View.GONE);
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.progressTime.setVisibility(View.GONE);
                            viewHolder.progressBar.setProgress(0);
                            viewHolder.progressTime.setText("");

                            // Same column rule as the progress branch: position 7 gives 7 % 4 = 3
                            // and type 18, position 8 gives 0 and type 17, and columns 1 and 2
                            // keep 14.
                            int type = 14;
                            if (position % 4 == 0) {
                                type = 17;
                            } else if (position % 4 == 3) {
                                type = 18;
                            }

                            // Status 1 cards get the plain column focus type; all others get type
                            // 99, the column type as the advance effect, and the program stored on
                            // the card for the focus helper.
                            if (status == 1) {
                                CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.cardContainer, type);
                            } else {
                                CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.cardContainer, 99);

                                CPFocusEffectHelper.setEnhancedFocusAdvanceEffect(viewHolder.cardContainer, type);

                                CPFocusEffectHelper.setProgramModelTag(viewHolder.cardContainer, entity.program);
                            }
                        }

                        // Status 1 cards outside the -7001 list get no click listener, so
                        // selecting them does nothing; all other cards forward the click to the
                        // fragment's onItemClick with their position and item.
                        if (viewHolder.cardContainer != null) {
                            if (status != 1 || isContinueWatchContent) {
                                viewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        GridContentFragment.this.onItemClick(v, position, entity);
                                    }
                                });
                            } else {
                                // The listener is cleared explicitly because a recycled holder may
                                // still carry the listener set for its previous item.
                                viewHolder.cardContainer.setOnClickListener(null);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reports the size of items, with 0 for a null list so the grid shows nothing instead of
         * failing.
         */
        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }
        //endregion

        //region More Methods
        public void clearItems() {
            // Empties the list and redraws the whole grid; clearContent calls this before a new
            // first page is requested.
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Appends one page of results. Callers pass non-empty lists only, as dataObserver checks
         * the size before calling this.
         */
        public void addAllItems(List<PurchasedGenericProgramModel> list) {
            CPLog.debugWithValue(TAG, "addAllData");

            if (items != null) {
                // The size before appending becomes the first inserted position, so pages after
                // the first are announced as a range insertion instead of a full redraw.
                int oldSize = items.size();

                items.addAll(list);

                CPLog.debugWithValue(TAG, "addAllData add data");

                // An empty grid is redrawn in full; otherwise, with 20 items and a page of 20, the
                // insertion covers positions 20 to 39.
                if (oldSize <= 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(oldSize, list.size());
                }

                CPLog.debugWithValue(TAG, "addAllData notifyDataSetChanged()");
            }
        }
        //endregion

        //region Private Methods
        public final String getOrderStatusText(PurchasedOrder entity) {
            // Stays empty when no end date can be parsed, so the rental line of such a card shows
            // no text.
            String remainText = "";

            double remainHours;
            double remainMinutes;
            int remainValue;
            boolean isWatchPeriod = false;

            // The order's end date is the default; a TVOD order with a watch end date uses that
            // date instead and switches to the hour and minute wording below.
            String endDateStr = entity.orderEndDate;
            TvodOrder tvodOrder = entity.tvodOrder;
            if (tvodOrder != null && tvodOrder.watchEndDate != null) {
                isWatchPeriod = true;
                endDateStr = tvodOrder.watchEndDate;
            }

            // The end date is compared with the current device time, so the result changes as time
            // passes and is only fixed at bind time.
            Date endDate = DateUtils.parseDate(endDateStr);
            Date currentDate = Calendar.getInstance().getTime();

            if (endDate != null) {
                // whole minutes left
                long period = (endDate.getTime() - currentDate.getTime()) / 1000 / 60;

                // Minutes come from integer division and are truncated, so 119 minutes 59 seconds
                // count as 119 minutes; remainHours keeps the fraction, 119 / 60 is about 1.98.
                remainMinutes = period;
                remainHours = remainMinutes / (double) 60;

                // An end date now or in the past gives zero or negative hours and shows the same
                // string as status 3 uses on the status card.
                if (remainHours <= 0) {
                    remainText = getString(2131822277);
                } else {
                    // Watch periods are shown in hours, or in minutes when under an hour; order
                    // periods are shown in days.
                    if (isWatchPeriod) {
                        // Hours are truncated: 90 minutes is 1.5 hours and gives 1, which picks
                        // the singular hour string; 45 minutes gives 0 and falls through to
                        // minutes, here 45.
                        remainValue = (int) Math.abs(remainHours);
                        if (remainValue == 0) {
                            remainValue = (int) Math.abs(remainMinutes);
                            if (remainValue == 0) {
                                remainText = getString(2131822274);
                            } else {
                                String minuteRemainText = getString(2131822279);
                                remainText = String.format(minuteRemainText, remainValue);
                            }
                        } else {
                            // A value of 1 uses a fixed singular string; 2 or more formats the
                            // count into the plural hour string.
                            if (remainValue == 1) {
                                remainText = getString(2131822273);
                            } else {
                                String hourRemainText = getString(2131822278);
                                remainText = String.format(hourRemainText, remainValue);
                            }
                        }
                    } else {
                        // Days are rounded up, so any part of a day counts: 30 hours is 1.25 days
                        // and shows 2, 24 hours shows exactly 1.
                        remainHours = remainHours / 24;
                        remainValue = (int) Math.ceil(remainHours);
                        String dayRemainText = getString(2131822276);
                        remainText = String.format(dayRemainText, remainValue);
                    }
                }
            }

            // Holds the formatted remaining time, the expired text, or the empty string when the
            // end date could not be parsed.
            return remainText;
        }
        //endregion
    }

    /**
     * Fetches each content type; created in onCreate, and requestContentPage skips the request
     * while it is null.
     */
    public GridContentProgramViewModel gridContentViewModel;
    public ContentFilterHandler filterHandler;
    /**
     * Set from the arguments in onCreate or through setContentInfo; subtitle selects the content
     * type, while title, tags and curations carry the keys used for requests, filters and
     * analytics.
     */
    public ContentInfo contentInfo;
    /**
     * Index of the selected curation tab; requestContentPage clamps it into the curation range
     * before reading it, and analytics read the same index.
     */
    public int selectedFilterIndex = 0;
    public View rootView;
    public TextView mainTitle;
    public TextView subTitle;
    public TextView recordCleanTitle;
    public View bottomGradient;
    public FrameLayout emptyResultContainer;
    public RecyclerView contentRecycler;
    /**
     * Called to move focus to the side menu from the left edge of the grid or filter row and on
     * back; the key handlers skip the move when it is null.
     */
    public SideMenuRequestFocusReceiver sideMenuFocusReceiver = null;
    /**
     * Told to sync focus after the first card is focused automatically in dataObserver.
     */
    public FocusChangeSyncToMaster focusSyncMaster = null;

    /**
     * Fragment-level counterpart of the holder's Z fields, used by onFocusChangeEnd with the same
     * -1 not-yet-captured marker.
     */
    public float originalZ = -1;
    public float focusZ = 10f;

    /**
     * Cleared when a request starts and set again when a non-empty page arrives, so at most one
     * page request runs at a time and an empty page stops further loading.
     */
    public boolean canRequestMore = true;
    /**
     * Set by onScrolled when a downward scroll cannot move further; the idle-state handler reads
     * it to decide whether to fetch the next page.
     */
    public boolean scrolledToEnd = false;
    /**
     * Reset to true by clearContent and cleared after the first page is focused, so only the first
     * page after a reset takes focus.
     */
    public boolean needFocusFirstItem = true;

    //region Factory Method
    public static GridContentFragment newInstance() {
        // Takes no arguments; callers supply the ContentInfo through setContentInfo or the
        // EXTRA_CONTENT_INFO argument before the fragment is created.
        GridContentFragment fragment = new GridContentFragment();
        return fragment;
    }
    //endregion

    //region NewBaseFragment Methods
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initViews, which looks up the filter row, titles, grid and
        // empty container through it.
        rootView = layoutInflater.inflate(R.layout.fragment_grid_content, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The side menu stays enabled while there are curation tabs or at least one card, so focus has
     * a target when it comes back from the menu.
     */
    @Override
    public boolean isSideMenuEnabled() {
        if (contentInfo != null && contentInfo.curations != null && contentInfo.curations.size() > 0) {
            return true;
        }

        // The cast relies on setupRecyclerView having installed a GridContentAdapter; before that
        // the adapter is null and the method returns false.
        if (contentRecycler != null) {
            GridContentAdapter adapter = (GridContentAdapter) contentRecycler.getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        return false;
    }

    /**
     * Raises the focused view by setting its Z to focusZ and restores the captured Z on blur;
     * below Lollipop it installs a drawing-order callback instead and redraws the grid.
     */
    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {
        CPLog.debugWithValue(TAG, "onFragmentFocusChange viewId " + view.getId() + ", hasFocus " + hasFocus);

        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (originalZ == -1) {
                    originalZ = view.getZ();
                }

                view.setZ(focusZ);
            } else {
                // The callback looks up the focused child each time it is asked, so the order
                // follows focus without being installed again.
                if (contentRecycler != null) {
                    contentRecycler.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                        @Override
                        public int onGetChildDrawingOrder(int childCount, int i) {
                            CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);

                            View focusedView = contentRecycler.getFocusedChild();

                            return FocusTool.getChildDrawingOrder(contentRecycler, focusedView, childCount, i);
                        }
                    });

                    // Forces a redraw so the new drawing order takes effect right away.
                    contentRecycler.invalidate();
                }
            }
        } else {
            // Below Lollipop nothing is reset on blur, as the drawing-order callback already
            // follows the current focused child.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setZ(originalZ);
            }
        }
    }

    /**
     * Reacts once a focus change finishes: a focused card is scrolled toward the grid's vertical
     * centre, and a filter tab that lost focus loses its background.
     */
    @Override
    public void onFocusChangeCompleted(View v, boolean hasFocus) {
        if (v.getId() == R.id.item_grid_card_view_container) {
            if (hasFocus) {
                centerViewInRecycler(v);
            }
        } else if (v.getId() == R.id.item_cell_grid_content_filter_tab_container) {
            // Clears the gradient that onFocusChangeStart put on the tab when it gained focus.
            if (!hasFocus) {
                v.setBackgroundResource(0);
            }
        }
    }

    @Override
    public void onFocusChangeStart(View v, boolean hasFocus) {
        // Filter tabs get the transparent focus gradient as soon as focus starts;
        // onFocusChangeCompleted removes it when focus leaves.
        if (v.getId() == R.id.item_cell_grid_content_filter_tab_container) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.gradient_focus_transparent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Filters are built first because applyFilterItems sets selectedFilterIndex, which the
        // first request reads to choose its curation.
        refreshFilterAndContent();
        resetAndRequestContent();
    }

    @Override
    public void setFocusEffectEnabled(boolean enabled) {
        // With a card already focused the base class handles the effect; otherwise, when tabs
        // exist and effects are being enabled, focus goes to the selected tab.
        if (focusedView != null) {
            super.setFocusEffectEnabled(enabled);
        } else if (contentInfo != null && contentInfo.curations != null && contentInfo.curations.size() > 0
                && enabled) {
            filterHandler.scrollToPosition(selectedFilterIndex, true);
        }
    }

    /**
     * Stores the receiver used to hand focus to the side menu.
     */
    @Override
    public void setFocusRequestReceiver(SideMenuRequestFocusReceiver receiver) {
        this.sideMenuFocusReceiver = receiver;
    }

    //region Handle Key Events
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling happens on key up, so key down is left to the host.
        return false;
    }

    /**
     * Returns true when the key was consumed, so the host stops its default focus search; three
     * cases are handled: focus in the filter row, focus in the grid, or no focused view at all.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyDown");

        // focusedView is the last view recorded as focused, which is a tab here since the filter
        // row holds focus.
        if (filterHandler.hasFocus()) {
            int currentPosition = filterHandler.getChildPosition(focusedView);
            if (currentPosition >= 0 && currentPosition < filterHandler.getItemCount()) {
                switch (keyCode) {
                    // Left from the first tab goes to the side menu and is consumed; from other
                    // tabs it returns false so the default focus search moves to the previous tab.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (currentPosition == 0) {
                            if (sideMenuFocusReceiver != null) {
                                sideMenuFocusReceiver.onRequestFocus();
                            }

                            return true;
                        } else {
                            return false;
                        }
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right on the last tab is consumed so focus cannot leave the row; on
                        // other tabs it returns false and moves on.
                        if (currentPosition == filterHandler.getItemCount() - 1) {
                            return true;
                        } else {
                            return false;
                        }
                    // Down moves focus to the first visible card; the case has no break and falls
                    // into the up case, so the key is consumed either way.
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        if (contentRecycler != null && contentRecycler.getVisibility() == View.VISIBLE) {
                            // The cast relies on setupRecyclerView having set a GridLayoutManager;
                            // the holder lookup returns null when that position is not laid out,
                            // and focus then stays in the row.
                            int targetPosition = ((GridLayoutManager) contentRecycler.getLayoutManager()).findFirstVisibleItemPosition();

                            GridContentViewHolder viewHolder = (GridContentViewHolder) contentRecycler.findViewHolderForAdapterPosition(targetPosition);

                            if (viewHolder != null) {
                                viewHolder.cardContainer.requestFocus();
                            }
                        }
                    }
                    // Up from the filter row is consumed, so focus stays inside the fragment.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                    default:
                        return false;
                }
            }
        } else {
            // Inside the grid the card's adapter position gives its row and column, with 4 columns
            // as set in setupRecyclerView.
            if (contentRecycler.hasFocus()) {
                View focusedView = contentRecycler.getFocusedChild();
                if (focusedView != null) {
                    int position = contentRecycler.getChildAdapterPosition(focusedView);

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            // Positions 0 to 3 form the first row; up from there goes to the
                            // selected filter tab when the row is visible, otherwise the key falls
                            // through to the default search.
                            if (position < 4) {
                                if (filterHandler.getVisibility() == View.VISIBLE) {
                                    filterHandler.scrollToPosition(selectedFilterIndex, true);

                                    return true;
                                }
                            }
                        }
                        break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            // Right is consumed on the last card and on the last column, for
                            // example position 11 where 11 % 4 = 3, so focus does not wrap to the
                            // next row.
                            if (position == contentRecycler.getAdapter().getItemCount() - 1
                                    || position % 4 == 3) {
                                return true;
                            }
                        }
                        break;

                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            // Left from the first column, for example position 8 where 8 % 4 = 0,
                            // hands focus to the side menu; without a receiver the key falls
                            // through.
                            if (position % 4 == 0) {
                                if (sideMenuFocusReceiver != null) {
                                    sideMenuFocusReceiver.onRequestFocus();
                                    return true;
                                }
                            }
                        }
                        break;

                        default:
                            break;
                    }
                }
            } else {
                // With nothing recorded as focused, right moves focus to the first filter tab when
                // the row is visible, and is consumed either way.
                if (focusedView == null) {
                    CPLog.debugWithValue(TAG, "onFragmentKeyDown current focus view is null");

                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (filterHandler.getVisibility() == View.VISIBLE) {
                            filterHandler.scrollToPosition(0, true);
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Long presses are not handled and fall through to the host.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyUp");
        return false;
    }

    // True when this fragment, or the page holding it (see-all, genre, My List), is the top
    // fragment of its NewBaseFragmentActivity.
    public final boolean isFragmentOnTop() {
        return getActivity() instanceof NewBaseFragmentActivity
                && (((NewBaseFragmentActivity) getActivity()).getTopFragment() == this
                || (getParentFragment() != null && ((NewBaseFragmentActivity) getActivity()).getTopFragment() == getParentFragment()));
    }

    // True when focus is somewhere inside this fragment's view.
    public final boolean isFragmentFocused() {
        View view = getView();
        return view != null && view.hasFocus();
    }

    /**
     * Back first walks focus back to the first card or the first tab; only from there, or from
     * elsewhere, does it go to the side menu, and it returns false only when no side menu receiver
     * is set.
     */
    @Override
    public boolean onKeyBackPressed() {
        // A card other than position 0 is focused here; focus moves to position 0 instead of
        // leaving the grid.
        if (contentRecycler.hasFocus()) {
            View focusedView = contentRecycler.getFocusedChild();

            if (focusedView != null) {
                if (contentRecycler.getChildAdapterPosition(focusedView) != 0) {
                    // 判斷是否在畫面上
                    if (((GridLayoutManager) contentRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                        // 在畫面上，直接focus到第一個Item
                        RecyclerView.ViewHolder viewHolder = contentRecycler.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            CPFocusEffectHelper.requestFocus(viewHolder.itemView);
                        }
                    } else {
                        // 在畫面下，滑動到畫面上，然後focus到第一個Item
                        contentRecycler.scrollToPosition(0);

                        // After scrollToPosition the holder for position 0 exists only after the
                        // next layout, so the lookup and focus request are posted to run after it.
                        contentRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.ViewHolder viewHolder = contentRecycler.findViewHolderForAdapterPosition(0);
                                if (viewHolder != null) {
                                    CPFocusEffectHelper.requestFocus(viewHolder.itemView);
                                }
                            }
                        });
                    }

                    return true;
                }
            }
        } else if (filterHandler.hasFocus()) {
            // From any tab after the first, back returns focus to the first tab and is consumed.
            if (filterHandler.getChildPosition(focusedView) > 0) {
                filterHandler.scrollToPosition(0, true);

                return true;
            }
        }

        // Reached from the first card, the first tab or anywhere else in the fragment.
        if (sideMenuFocusReceiver != null) {
            sideMenuFocusReceiver.onRequestFocus();
            return true;
        }

        return false;
    }
    //endregion
    //endregion

    //region Public/Protected Methods
    @Override
    public void setFocusSyncMaster(FocusChangeSyncToMaster focusSyncMaster) {
        // Stores the master that dataObserver notifies after focusing the first card.
        this.focusSyncMaster = focusSyncMaster;
    }

    /**
     * Left empty: the grid does not change its focus when the master syncs.
     */
    @Override
    public void syncFocusFromMaster() {
    }

    /**
     * Clears the tabs and rebuilds them from contentInfo, selecting the tab named in tags[1] or
     * the first one.
     */
    public void refreshFilterAndContent() {
        clearFilter();
        applyFilterItems();
    }

    /**
     * Only stores the value; the filter row and content are not reloaded until
     * refreshFilterAndContent and resetAndRequestContent run.
     */
    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /**
     * Creates the filter handler once over the filter RecyclerView, then clears and hides it;
     * applyFilterItems shows it again when there are curations.
     */
    public final void setupFilter() {
        if (filterHandler == null) {
            RecyclerView recycler = rootView.findViewById(R.id.fragment_grid_content_filter_container);

            filterHandler = new ContentFilterHandler(getContext(), recycler);
            // The fragment is passed twice as the handler's listeners, which is how tab clicks
            // reach onItemClick as GqlCurationDetail items.
            filterHandler.setupAdapter(R.drawable.grid_content_filter_list_divider, this, this);
        }

        clearFilter();
        filterHandler.setVisibility(View.GONE);
    }

    /**
     * Clears both tabs and grid content without requesting anything new.
     */
    public void resetAll() {
        clearFilter();
        clearContent();
    }

    /**
     * Empties titles, grid and empty state and resets the focus state, so the next first page
     * starts from a blank grid and takes focus again.
     */
    public final void clearContent() {
        if (mainTitle != null) {
            mainTitle.setText("");
        }
        if (subTitle != null) {
            subTitle.setText("");
        }
        if (recordCleanTitle != null) {
            recordCleanTitle.setVisibility(View.GONE);
        }

        if (contentRecycler != null) {
            GridContentAdapter adapter = (GridContentAdapter) contentRecycler.getAdapter();
            // Assumes setupRecyclerView has installed the adapter; clearItems redraws the grid
            // empty.
            adapter.clearItems();
        }

        if (emptyResultContainer != null) {
            emptyResultContainer.setVisibility(View.GONE);
        }

        // Forgetting the focused card stops onFragmentStart from restoring focus to a view that no
        // longer shows this content.
        focusedView = null;
        needFocusFirstItem = true;
    }

    /**
     * Does nothing before setupFilter has created the handler.
     */
    public final void clearFilter() {
        if (filterHandler != null) {
            filterHandler.clear();
        }
    }

    /**
     * Used for the first load and on each tab change: the grid is emptied and the first page
     * requested again.
     */
    public void resetAndRequestContent() {
        clearContent();
        // Offset 0 and 20 items, the same page size the scroll listener uses for later pages.
        requestContentPage(0, 20);
    }

    /**
     * Handles clicks from both cards and filter tabs, told apart by the item type; other item
     * types are ignored.
     */
    @Override
    public void onItemClick(View view, int pos, Object item) {
        if (item instanceof PurchasedGenericProgramModel) {
            final PurchasedGenericProgramModel actualItem = (PurchasedGenericProgramModel) item;
            GenericProgramModel genericProgramModel = actualItem.program;

            if (contentInfo != null && genericProgramModel != null) {
                CPLog.debugWithValue(TAG, "onListItemClick index = " + pos + ", program id = " + genericProgramModel.id);

                // Cards of the -7001 list start playback directly through MediaPaymentControl
                // instead of opening the item page.
                if (TextUtils.equals(contentInfo.subtitle, "CONTENT_TYPE_MY_LIST") && TextUtils.equals(contentInfo.title, "-7001")) {
                    MediaPaymentControl paymentControl = MediaPaymentControl.newInstance();
                    paymentControl.setDirectPlay(true);
                    paymentControl.playGenericProgram(hostActivity, genericProgramModel);
                } else {
                    // Other lists open the item page for the program on the host activity's
                    // fragment stack.
                    ItemPageFragment itemPageFragment = ItemPageFragment.createWithProgram(genericProgramModel);

                    PurchasedOrder order = actualItem.purchasedOrder;
                    if (order != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("videoPurchased", order);
                    }

                    ((NewBaseFragmentActivity) getActivity()).pushFragment(itemPageFragment);

                    // view_item analytics are sent after the page push, with program title, id and
                    // whether it is a movie or a series.
                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                    builder.setItemName(genericProgramModel.title);
                    builder.setItemId(genericProgramModel.id);
                    builder.setItemVariant(GenericModelUtils.isMovie(genericProgramModel) ? AnalyticsPropertiesParameter.TYPE_MOVIE : AnalyticsPropertiesParameter.TYPE_SERIES);
                    builder.setListType("SeeAll(Grid)");
                    // seqNumber is one-based: the card at position 0 is reported as 1.
                    builder.setSeqNumber(pos + 1);

                    // The reported list follows the content type: fixed names for the -7002, -7003
                    // and -7004 lists, cast and crew and award, otherwise the first tag and the
                    // selected curation's id.
                    if (contentInfo != null) {
                        if (TextUtils.equals(contentInfo.subtitle, "CONTENT_TYPE_MY_LIST")) {
                            if (TextUtils.equals(contentInfo.title, "-7002")) {
                                builder.setList("MyListDrawer");
                                builder.setTab("ALL");
                            } else if (TextUtils.equals(contentInfo.title, "-7003")) {
                                builder.setList("MyListPurchaseAndRedeemed");
                                builder.setTab("ALL");
                            } else if (TextUtils.equals(contentInfo.title, "-7004")) {
                                builder.setList("MyListHistory");
                                builder.setTab("ALL");
                            }
                        } else if (TextUtils.equals(contentInfo.subtitle, "CONTENT_TYPE_CAST_AND_CREW")) {
                            builder.setList("castcrew");
                            builder.setTab("ALL");
                        } else if (TextUtils.equals(contentInfo.subtitle, "CONTENT_TYPE_AWARD")) {
                            builder.setList("award");
                            builder.setTab("ALL");
                        } else {
                            // Missing tags or a selected index beyond the curations give empty
                            // strings instead of failing.
                            builder.setCuration1(contentInfo.tags != null && contentInfo.tags.size() > 0 ? contentInfo.tags.get(0) : "");
                            builder.setCuration2(contentInfo.curations != null && contentInfo.curations.size() > selectedFilterIndex ? contentInfo.curations.get(selectedFilterIndex).id : "");
                        }
                    }

                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "view_item", builder.build());
                }
            }
        } else if (item instanceof GqlCurationDetail) {
            // A tab click selects the tab and reloads the grid from its first page with that
            // curation.
            GqlCurationDetail selectedItem = (GqlCurationDetail) item;

            // Out-of-range positions leave the previous selection in place, and the reload then
            // uses that tab.
            selectFilterIndex(pos);
            resetAndRequestContent();

            // Built after the selection changed, so Curation2 reports the newly selected tab's id.
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setCuration1(contentInfo.tags != null && contentInfo.tags.size() > 0 ? contentInfo.tags.get(0) : "");
            builder.setCuration2(contentInfo.curations != null && contentInfo.curations.size() > selectedFilterIndex ? contentInfo.curations.get(selectedFilterIndex).id : "");
            AnalyticsTracker.getInstance().trackEvent(getActivity(), "SubGenreClick", builder.build());
        }
    }

    /**
     * Runs when the fragment comes back to the front: focus returns to the last focused card and a
     * page view is tracked for genre and see-all content.
     */
    @Override
    public void onFragmentStart() {
        super.onFragmentStart();

        // focusedView is null after clearContent, and then focus is left where it is.
        if (focusedView != null) {
            CPFocusEffectHelper.requestFocus(focusedView);
        }

        if (contentInfo != null) {
            if (TextUtils.equals(contentInfo.subtitle, "CONTENT_TYPE_GENRE")) {
                AnalyticsTracker.getInstance().trackPage(getActivity(), "SubGenrePage");
            } else if (TextUtils.equals(contentInfo.subtitle, "CONTENT_TYPE_SEE_ALL")) {
                AnalyticsTracker.getInstance().trackPage(getActivity(), "SeeAllPage");
            }
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
    }
    //endregion

    //region ViewModel and Live Data Related
    public Observer<List<PurchasedGenericProgramModel>> dataObserver = new Observer<List<PurchasedGenericProgramModel>>() {
        // Appends a page, or shows the empty state when nothing came back and the grid is still
        // empty; titles are refreshed either way.
        @Override
        public void onChanged(List<PurchasedGenericProgramModel> list) {
            CPLog.debugWithValue(TAG, "onChanged");
            // Reads contentRecycler directly, so this observer only works after onCreateView has
            // built the grid.
            GridContentAdapter adapter = (GridContentAdapter) contentRecycler.getAdapter();
            if (adapter != null) {
                // A non-empty page hides the empty state and is appended after the items already
                // shown.
                if (list != null && list.size() > 0) {
                    CPLog.debugWithValue(TAG, "onChanged, list size " + list.size());

                    if (emptyResultContainer != null) {
                        emptyResultContainer.setVisibility(View.GONE);
                    }
                    adapter.addAllItems(list);

                    // Re-enables paging so the next scroll to the bottom may request another page.
                    canRequestMore = true;

                    CPLog.debugWithValue(TAG, "onChanged 1 " + needFocusFirstItem + ", " + (isFragmentOnTop() || isFragmentFocused()));

                    // The first page after a reset takes focus only when this fragment, or its
                    // parent, is on top or focus is already inside it, so a hidden page does not
                    // grab focus.
                    if (needFocusFirstItem && (isFragmentOnTop() || isFragmentFocused())) {
                        CPLog.debugWithValue(TAG, "onChanged 2");
                        // Cleared before the layout so later pages do not move focus back to the
                        // first card.
                        needFocusFirstItem = false;

                        // The new cards are not laid out yet, so the focus request waits for the
                        // next layout of the grid.
                        contentRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                                // Removed on its first call, so the listener runs once for this
                                // page.
                                contentRecycler.removeOnLayoutChangeListener(this);

                                // Posted to run after the current layout pass, when the holder for
                                // position 0 can be found.
                                contentRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CPLog.debugWithValue(TAG, "onChanged 3");
                                        GridContentViewHolder viewHolder = (GridContentViewHolder) contentRecycler.findViewHolderForAdapterPosition(0);

                                        if (viewHolder != null) {

                                            CPLog.debugWithValue(TAG, "onChanged, focus first item");
                                            CPFocusEffectHelper.requestFocus(viewHolder.cardContainer);

                                            // Tells the master that focus moved, after the first
                                            // card actually took focus.
                                            if (focusSyncMaster != null) {
                                                focusSyncMaster.syncFocus();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else if (adapter.getItemCount() <= 0) {
                    // An empty page with cards already on screen, such as the end of paging,
                    // leaves the grid as it is; only an empty grid shows the empty container.
                    CPLog.debugWithValue(TAG, "onChanged list is null");

                    if (emptyResultContainer != null) {
                        emptyResultContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Title views are updated on every delivery, including empty ones.
            updateTitleViews();
        }
    };

    /**
     * Attached once in onCreate; see-all and genre requests only trigger loadProgramSummaries, and
     * their results arrive here and go on to dataObserver.
     */
    public final void observeProgramSummaries() {
        gridContentViewModel.getProgramSummaries().observe(this, new Observer<GqlPrograms>() {
            @Override
            public void onChanged(GqlPrograms gqlProgramsResponse) {
                if (gqlProgramsResponse != null) {
                    CPLog.debugWithValue(TAG, "onViewCreated::getProgramSummaries is not null");
                    // The GraphQL response is first turned into generic program models and then
                    // wrapped as purchased models, the item type the adapter takes.
                    List<GenericProgramModel> programModels = GenericModelUtils.toProgramModels(gqlProgramsResponse);

                    List<PurchasedGenericProgramModel> results = PurchasedGenericProgramModelUtils.toPurchasedModels(programModels);

                    dataObserver.onChanged(results);
                } else {
                    CPLog.debugWithValue(TAG, "onViewCreated::getProgramSummaries is null");
                    // A null response is passed on as null, which shows the empty state when the
                    // grid is empty.
                    dataObserver.onChanged(null);
                }
            }
        });
    }
    //endregion

    //region Private Methods
    public final void initViews() {
        // setupFilter must run first: applyFilterItems, called from onViewCreated, reads
        // filterHandler.
        setupFilter();

        mainTitle = rootView.findViewById(R.id.layout_grid_content_with_title_main_title);
        mainTitle.setText("");
        subTitle = rootView.findViewById(R.id.layout_grid_content_with_title_sub_title);
        subTitle.setText("");
        recordCleanTitle = rootView.findViewById(R.id.layout_grid_content_with_title_record_clean_title);
        recordCleanTitle.setVisibility(View.GONE);
        bottomGradient = rootView.findViewById(R.id.fragment_grid_content_bottom_gradient);
        // The bottom gradient starts hidden; onScrolled shows it while cards remain below the
        // visible area.
        bottomGradient.setVisibility(View.INVISIBLE);

        contentRecycler = rootView.findViewById(R.id.layout_grid_content_with_title_content_container);
        // Installs layout manager, spacing, adapter and scroll listener on the grid just looked
        // up.
        setupRecyclerView();

        emptyResultContainer = rootView.findViewById(R.id.layout_empty_result_container);
        emptyResultContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the curation tabs and picks the one whose id equals tags[1], falling back to the first
     * tab; without curations the row is hidden.
     */
    public final void applyFilterItems() {
        if (contentInfo != null && contentInfo.curations != null && contentInfo.curations.size() > 0) {
            filterHandler.setItems(contentInfo.curations);
            filterHandler.setVisibility(View.VISIBLE);

            boolean selected = false;
            // Example: tags ["drama", "c2"] with curation ids [c1, c2, c3] selects index 1; a
            // missing or empty tags[1], or no match, selects index 0.
            if (contentInfo != null && contentInfo.tags.size() >= 2) {
                String targetId = contentInfo.tags.get(1);

                if (!TextUtils.isEmpty(targetId)) {
                    for (int i = 0; i < contentInfo.curations.size(); i++) {
                        GqlCurationDetail curationFilter = contentInfo.curations.get(i);
                        if (curationFilter != null && TextUtils.equals(targetId, curationFilter.id)) {
                            selectFilterIndex(i);
                            selected = true;
                            break;
                        }
                    }
                }
            }
            // Covers both no second tag and no matching curation.
            if (!selected) {
                selectFilterIndex(0);
            }
        } else {
            filterHandler.setVisibility(View.GONE);
        }
    }

    /**
     * Selects a tab only when the index lies inside the handler's item range, otherwise
     * selectedFilterIndex keeps its old value.
     */
    public final void selectFilterIndex(int targetIndex) {
        if (filterHandler.getItemCount() == 0) {
            return;
        }

        if (targetIndex >= 0 && targetIndex < filterHandler.getItemCount()) {
            selectedFilterIndex = targetIndex;
            filterHandler.selectItem(targetIndex);
        }
    }

    /**
     * Starts the fetch for one page of the current content type; each path clears canRequestMore
     * before requesting, and results reach dataObserver through LiveData.
     */
    public final void requestContentPage(int offset, int size) {
        CPLog.debugWithValue(TAG, "requireSearchResultByContentType offset = " + offset + ", limit = " + size);

        // Without contentInfo, or for an unknown subtitle, nothing is requested and canRequestMore
        // is left as it was.
        if (this.contentInfo != null) {
            if (TextUtils.equals(this.contentInfo.subtitle, "CONTENT_TYPE_SEE_ALL")) {
                if (this.contentInfo.tags != null && this.contentInfo.tags.size() > 0) {
                    ArrayList<String> params = new ArrayList<>();

                    // Parameters are the first tag followed by either the selected curation's id
                    // or, without curations, tags[1].
                    params.add(this.contentInfo.tags.get(0));

                    if (contentInfo.curations != null && contentInfo.curations.size() > 0) {
                        // Clamps the index into range: with 3 curations an index of 5 becomes 2
                        // and -1 becomes 0.
                        if (selectedFilterIndex < 0) {
                            selectedFilterIndex = 0;
                        } else if (selectedFilterIndex >= contentInfo.curations.size()) {
                            selectedFilterIndex = contentInfo.curations.size() - 1;
                        }

                        GqlCurationDetail curation = contentInfo.curations.get(selectedFilterIndex);

                        // A curation with an empty id adds nothing, so the request then carries
                        // only the first tag.
                        if (!TextUtils.isEmpty(curation.id)) {
                            CPLog.debugWithValue(TAG, "requireSearchResultByContentType filter id = " + curation.id);
                            params.add(curation.id);
                        }
                    } else {
                        if (contentInfo.tags.size() >= 2) {
                            params.add(contentInfo.tags.get(1));
                        }
                    }

                    if (gridContentViewModel != null) {
                        // The result arrives through the summaries LiveData observed in
                        // observeProgramSummaries, not through a return value.
                        canRequestMore = false;

                        gridContentViewModel.loadProgramSummaries(params, offset, size);
                    }
                }
            } else if (TextUtils.equals(this.contentInfo.subtitle, "CONTENT_TYPE_CAST_AND_CREW")) {
                // For cast and crew the title holds the person id passed to
                // getProgramListByPerson.
                if (!TextUtils.isEmpty(this.contentInfo.title)) {
                    CPLog.debugWithValue(TAG, "requireSearchResultByContentType cast & crew by person id = " + this.contentInfo.title);

                    if (gridContentViewModel != null) {
                        canRequestMore = false;

                        final LiveData<List<Program>> result = gridContentViewModel.getProgramListByPerson(this.contentInfo.title, offset, size);
                        // The hasObservers check keeps a second observer off a LiveData already
                        // observed, so a repeated page request does not deliver the same result
                        // twice to dataObserver.
                        if (!result.hasObservers()) {
                            result.observe(this, new Observer<List<Program>>() {
                                @Override
                                public void onChanged(List<Program> list) {
                                    List<PurchasedGenericProgramModel> serverResults;
                                    if (list != null) {
                                        // Episodes take the tag list of their season, so their
                                        // cards use the season's tags for labels.
                                        for (Program episode : list) {
                                            if (TextUtils.equals(episode.programType, "Episode")) {
                                                if (episode.season != null && episode.season.tags != null) {
                                                    // subList over the whole list is a view of the
                                                    // season's tags, not a separate list.
                                                    episode.tags = episode.season.tags.subList(0, episode.season.tags.size());
                                                }
                                            }
                                        }
                                        // Programs become generic models and then purchased
                                        // models, the item type the adapter binds.
                                        serverResults = PurchasedGenericProgramModelUtils.toPurchasedModels(GenericModelUtils.toProgramModelsFromItems(list));

                                        dataObserver.onChanged(serverResults);
                                    } else {
                                        dataObserver.onChanged(null);
                                    }
                                }
                            });
                        }
                    }
                }
            } else if (TextUtils.equals(this.contentInfo.subtitle, "CONTENT_TYPE_PERSON")) {
                // The person path uses the same request and conversion as cast and crew, differing
                // only in how the scroll analytics report it.
                if (!TextUtils.isEmpty(this.contentInfo.title)) {
                    CPLog.debugWithValue(TAG, "requireSearchResultByContentType person id = " + this.contentInfo.title);

                    if (gridContentViewModel != null) {
                        canRequestMore = false;
                        final LiveData<List<Program>> result = gridContentViewModel.getProgramListByPerson(this.contentInfo.title, offset, size);
                        if (!result.hasObservers()) {
                            result.observe(this, new Observer<List<Program>>() {
                                @Override
                                public void onChanged(List<Program> list) {
                                    List<PurchasedGenericProgramModel> serverResults;
                                    if (list != null) {
                                        for (Program episode : list) {
                                            if (TextUtils.equals(episode.programType, "Episode")) {
                                                if (episode.season != null && episode.season.tags != null) {
                                                    episode.tags = episode.season.tags.subList(0, episode.season.tags.size());
                                                }
                                            }
                                        }
                                        serverResults = PurchasedGenericProgramModelUtils.toPurchasedModels(GenericModelUtils.toProgramModelsFromItems(list));

                                        dataObserver.onChanged(serverResults);
                                    } else {
                                        dataObserver.onChanged(null);
                                    }
                                }
                            });
                        }
                    }
                }
            } else if (TextUtils.equals(this.contentInfo.subtitle, "CONTENT_TYPE_AWARD")) {
                // Award content needs exactly two tags, name then year; any other count requests
                // nothing.
                if (this.contentInfo.tags != null && this.contentInfo.tags.size() == 2) {
                    String awardName = this.contentInfo.tags.get(0);
                    String awardYear = this.contentInfo.tags.get(1);

                    CPLog.debugWithValue(TAG, "requireSearchResultByContentType award name = " + awardName + ", award year = " + awardYear);

                    if (gridContentViewModel != null) {
                        canRequestMore = false;

                        final LiveData<List<Program>> result = gridContentViewModel.getProgramListByAward(awardName, awardYear, offset, size);
                        if (!result.hasObservers()) {
                            result.observe(this, new Observer<List<Program>>() {
                                @Override
                                public void onChanged(List<Program> list) {
                                    List<PurchasedGenericProgramModel> serverResults;
                                    if (list != null) {
                                        for (Program episode : list) {
                                            if (TextUtils.equals(episode.programType, "Episode")) {
                                                if (episode.season != null && episode.season.tags != null) {
                                                    episode.tags = episode.season.tags.subList(0, episode.season.tags.size());
                                                }
                                            }
                                        }

                                        serverResults = PurchasedGenericProgramModelUtils.toPurchasedModels(GenericModelUtils.toProgramModelsFromItems(list));

                                        dataObserver.onChanged(serverResults);
                                    } else {
                                        dataObserver.onChanged(null);
                                    }
                                }
                            });
                        }
                    }
                }
            } else if (TextUtils.equals(this.contentInfo.subtitle, "CONTENT_TYPE_GENRE")) {
                // Genre requests are built like see-all ones but start from the title instead of
                // the first tag, and their results also come back through the summaries observer.
                if (!TextUtils.isEmpty(this.contentInfo.title)) {
                    CPLog.debugWithValue(TAG, "requireSearchResultByContentType genre id = " + this.contentInfo.title);

                    ArrayList<String> params = new ArrayList<>();
                    params.add(this.contentInfo.title);

                    // Same clamping and empty-id rule as the see-all path.
                    if (contentInfo.curations != null && contentInfo.curations.size() > 0) {
                        if (selectedFilterIndex < 0) {
                            selectedFilterIndex = 0;
                        } else if (selectedFilterIndex >= contentInfo.curations.size()) {
                            selectedFilterIndex = contentInfo.curations.size() - 1;
                        }

                        GqlCurationDetail curation = contentInfo.curations.get(selectedFilterIndex);

                        if (!TextUtils.isEmpty(curation.id)) {
                            CPLog.debugWithValue(TAG, "requireSearchResultByContentType filter id = " + curation.id);

                            params.add(curation.id);
                        }
                    } else {
                        if (contentInfo.tags.size() >= 2) {
                            params.add(contentInfo.tags.get(1));
                        }
                    }

                    if (gridContentViewModel != null) {
                        canRequestMore = false;
                        gridContentViewModel.loadProgramSummaries(params, offset, size);
                    }
                }
            } else if (TextUtils.equals(this.contentInfo.subtitle, "CONTENT_TYPE_MY_LIST")) {
                // The list key is in the title; each of the four keys uses its own view model call
                // and response type.
                if (!TextUtils.isEmpty(this.contentInfo.title)) {
                    CPLog.debugWithValue(TAG, "requireSearchResultByContentType my list by list key name = " + this.contentInfo.title);

                    if (gridContentViewModel != null) {
                        canRequestMore = false;

                        // The -7001 list comes from getContinueWatchList; its elements are
                        // converted without the episode tag copy done for program lists.
                        if (TextUtils.equals(this.contentInfo.title, "-7001")) {
                            final LiveData<List<UserContinueWatchListElement>> result = gridContentViewModel.getContinueWatchList(offset, size);
                            if (!result.hasObservers()) {
                                result.observe(this, new Observer<List<UserContinueWatchListElement>>() {
                                    @Override
                                    public void onChanged(List<UserContinueWatchListElement> continueWatchList) {
                                        List<PurchasedGenericProgramModel> serverResults;
                                        if (continueWatchList != null) {
                                            serverResults = PurchasedGenericProgramModelUtils.toPurchasedModels(GenericModelUtils.toProgramModelsFromItems(continueWatchList));
                                            dataObserver.onChanged(serverResults);
                                        } else {
                                            dataObserver.onChanged(null);
                                        }
                                    }
                                });
                            }
                        } else if (TextUtils.equals(this.contentInfo.title, "-7002")) {
                            // The -7002 list returns programs and copies season tags onto episodes
                            // like the person and award paths.
                            final LiveData<List<Program>> result = gridContentViewModel.getProgramList(offset, size);
                            if (!result.hasObservers()) {
                                result.observe(this, new Observer<List<Program>>() {
                                    @Override
                                    public void onChanged(List<Program> list) {
                                        List<PurchasedGenericProgramModel> serverResults;
                                        if (list != null) {
                                            for (Program episode : list) {
                                                if (TextUtils.equals(episode.programType, "Episode")) {
                                                    if (episode.season != null && episode.season.tags != null) {
                                                        episode.tags = episode.season.tags.subList(0, episode.season.tags.size());
                                                    }
                                                }
                                            }

                                            serverResults = PurchasedGenericProgramModelUtils.toPurchasedModels(GenericModelUtils.toProgramModelsFromItems(list));

                                            dataObserver.onChanged(serverResults);
                                        } else {
                                            dataObserver.onChanged(null);
                                        }
                                    }
                                });
                            }
                        } else if (TextUtils.equals(this.contentInfo.title, "-7003")) {
                            // The -7003 list converts the videos of a VideoListResponse, keeping
                            // their purchase data for the status shown on its cards.
                            final LiveData<VideoListResponse> result = gridContentViewModel.getVideoListResponse(offset, size);
                            if (!result.hasObservers()) {
                                result.observe(this, new Observer<VideoListResponse>() {
                                    @Override
                                    public void onChanged(VideoListResponse resp) {
                                        List<PurchasedGenericProgramModel> serverResults;
                                        if (resp != null) {
                                            serverResults = PurchasedGenericProgramModelUtils.toPurchasedModels(resp.videos);

                                            dataObserver.onChanged(serverResults);
                                        } else {
                                            dataObserver.onChanged(null);
                                        }
                                    }
                                });
                            }
                        } else if (TextUtils.equals(this.contentInfo.title, "-7004")) {
                            // The -7004 list converts a plain video list.
                            final LiveData<List<Video>> result = gridContentViewModel.getVideoList(offset, size);
                            if (!result.hasObservers()) {
                                result.observe(this, new Observer<List<Video>>() {
                                    @Override
                                    public void onChanged(List<Video> list) {
                                        List<PurchasedGenericProgramModel> serverResults;
                                        if (list != null) {
                                            serverResults = PurchasedGenericProgramModelUtils.toPurchasedModels(list);

                                            dataObserver.onChanged(serverResults);
                                        } else {
                                            dataObserver.onChanged(null);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes how far the target card's vertical centre is from the grid's centre on screen and
     * passes the grid's scrollY plus that distance to scrollTo.
     */
    public final void centerViewInRecycler(View target) {
        if (contentRecycler != null) {
            int recyclerHeight = contentRecycler.getMeasuredHeight();
            int loc[] = new int[2];
            contentRecycler.getLocationOnScreen(loc);
            // Example: a grid at screen y 100 with height 800 has its centre at 100 + 400 = 500.
            int rvCenter = loc[1] + recyclerHeight / 2;

            int targetHeight = target.getMeasuredHeight();
            int targetLoc[] = new int[2];
            target.getLocationOnScreen(targetLoc);
            // A card at y 700 with height 300 has its centre at 850, so the offset below is 850 -
            // 500 = 350.
            int targetCenter = targetLoc[1] + targetHeight / 2;

            if (targetCenter != rvCenter) {
                // Positive offsets mean the card sits below the centre; negative ones mean above.
                int offset = targetCenter - rvCenter;
                contentRecycler.scrollTo(0, contentRecycler.getScrollY() + offset);
            }
        }
    }

    /**
     * Configures the grid once after the view is inflated; the column count of 4 here matches the
     * % 4 arithmetic in binding and key handling.
     */
    public final void setupRecyclerView() {
        if (contentRecycler != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            // Fixed size lets adapter changes skip re-measuring the grid itself.
            contentRecycler.setHasFixedSize(true);
            contentRecycler.setLayoutManager(layoutManager);
            // Spacing for the same 4 columns, with column and row gaps taken from dimension
            // resources.
            contentRecycler.addItemDecoration(new GridSpacingItemDecoration(4,
                    getResources().getDimensionPixelSize(R.dimen.fragment_grid_content_column_spacing),
                    getResources().getDimensionPixelSize(R.dimen.fragment_grid_content_row_spacing),
                    false,
                    0));

            // Below Lollipop views have no setZ, so the drawing order is delegated to
            // FocusTool.getChildDrawingOrder with the focused child.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                contentRecycler.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);

                        View focusedView = contentRecycler.getFocusedChild();

                        return FocusTool.getChildDrawingOrder(contentRecycler, focusedView, childCount, i);
                    }
                });
            }

            // Installed before the scroll listener; the adapter casts elsewhere depend on this
            // exact type.
            contentRecycler.setAdapter(new GridContentAdapter());

            // Tracks reaching the bottom while scrolling and acts on it when scrolling stops,
            // loading the next page and sending scroll analytics.
            contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Both paging and analytics wait for the idle state, so one fling triggers at
                    // most one page request.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null) {
                        // Example: with 40 cards loaded the next request asks for offset 40 and 20
                        // items; canRequestMore blocks a second request until the page arrives.
                        if (scrolledToEnd && canRequestMore) {
                            CPLog.debugWithValue(TAG, "****  require more contents  ****");
                            requestContentPage(recyclerView.getAdapter().getItemCount(), 20);
                        }

                        try {
                            // Scroll analytics report the focused card; with no focused card
                            // nothing is sent.
                            View focusedView = recyclerView.getFocusedChild();
                            if (focusedView != null) {
                                int position = recyclerView.getChildAdapterPosition(focusedView);

                                AnalyticsEventProperties analyticsEventProperties = null;
                                // The content subtitle selects the list name reported; genre and
                                // any other type send the event with null properties.
                                String tabIndex = contentInfo != null && !TextUtils.isEmpty(contentInfo.subtitle) ? contentInfo.subtitle : "";

                                if (TextUtils.equals(tabIndex, "CONTENT_TYPE_PERSON")) {
                                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                                    builder.setList("searchResult");
                                    builder.setSeqNumber(position);
                                    analyticsEventProperties = builder.build();
                                } else if (TextUtils.equals(tabIndex, "CONTENT_TYPE_CAST_AND_CREW")) {
                                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                                    builder.setList("castcrew");
                                    builder.setSeqNumber(position);
                                    analyticsEventProperties = builder.build();
                                } else if (TextUtils.equals(tabIndex, "CONTENT_TYPE_AWARD")) {
                                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                                    builder.setList("award");
                                    builder.setSeqNumber(position);
                                    analyticsEventProperties = builder.build();
                                } else if (TextUtils.equals(tabIndex, "CONTENT_TYPE_GENRE")) {
                                    // genre pages send the event without properties
                                } else if (TextUtils.equals(tabIndex, "CONTENT_TYPE_SEE_ALL")) {
                                    if (contentInfo != null) {
                                        AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                                        builder.setList(contentInfo.title);
                                        builder.setSeqNumber(position);
                                        analyticsEventProperties = builder.build();
                                    }
                                }

                                // Unlike view_item, seqNumber here is the zero-based adapter
                                // position.
                                AnalyticsTracker.getInstance().trackEvent(getActivity(), "ScrollEndPoster", analyticsEventProperties);
                            }
                        } catch (RuntimeException e) {
                            // Runtime exceptions from the analytics are printed and swallowed so
                            // they do not break scrolling.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (recyclerView != null) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        if (gridLayoutManager != null) {
                            // The gradient shows while the last card is not visible: with 40 cards
                            // and 35 as the last visible position it is shown, with 39 it is
                            // hidden.
                            int lastPosition = gridLayoutManager.findLastVisibleItemPosition();

                            if (bottomGradient != null) {
                                if (lastPosition < recyclerView.getAdapter().getItemCount() - 1) {
                                    bottomGradient.setVisibility(View.VISIBLE);
                                } else {
                                    bottomGradient.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        // Only a downward scroll that cannot go further marks the end; any upward
                        // or still-scrollable move clears it.
                        if (dy > 0) {
                            if (!recyclerView.canScrollVertically(1)) {
                                scrolledToEnd = true;
                            } else {
                                scrolledToEnd = false;
                            }
                        } else {
                            scrolledToEnd = false;
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Shows the content's description in mainTitle and its imageUrl in subTitle, hiding a view
     * whose field is empty, and then updates the record-clean title.
     */
    public final void updateTitleViews() {
        if (contentInfo != null) {
            if (TextUtils.isEmpty(contentInfo.description)) {
                mainTitle.setVisibility(View.GONE);
                mainTitle.setText("");
            } else {
                mainTitle.setVisibility(View.VISIBLE);
                mainTitle.setText(contentInfo.description);
            }

            if (TextUtils.isEmpty(contentInfo.imageUrl)) {
                subTitle.setVisibility(View.GONE);
                subTitle.setText("");
            } else {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(contentInfo.imageUrl);
            }
        }

        updateRecordCleanTitle();
    }

    public final void updateRecordCleanTitle() {
        int visibility = View.GONE;

        // Visible for the -7001, -7003 and -7004 lists and hidden for -7002 and every other
        // content type.
        if (contentInfo != null && TextUtils.equals(contentInfo.subtitle, "CONTENT_TYPE_MY_LIST")) {
            if ((TextUtils.equals(contentInfo.title, "-7001")
                    || TextUtils.equals(contentInfo.title, "-7003")
                    || TextUtils.equals(contentInfo.title, "-7004"))) {
                visibility = View.VISIBLE;
            }
        }

        recordCleanTitle.setVisibility(visibility);
    }
    //endregion

    //region Lifecycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view model and the summaries observer are set up here, before the view exists, so
        // they already exist when onViewCreated makes the first request.
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // contentInfo comes from the arguments before the view model is created, and the
            // summary observer is attached here, ahead of the first request in onViewCreated.
            contentInfo = bundle.getParcelable("EXTRA_CONTENT_INFO");
        }

        // Scoped to this fragment, so the view model lives as long as the fragment.
        gridContentViewModel = ViewModelProviders.of(this).get(GridContentProgramViewModel.class);

        // Observed with the fragment as lifecycle owner, so deliveries stop once the fragment is
        // destroyed.
        observeProgramSummaries();
    }
    //endregion
}
