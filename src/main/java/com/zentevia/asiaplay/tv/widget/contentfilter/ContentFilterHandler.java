/*
 * Drives a horizontal RecyclerView of filter tabs and keeps track of which tab is selected and
 * focused. setupAdapter has to run first: it creates the adapter and layout manager, and until
 * then setItems, updateData and selectItem do nothing. setItems wraps each model in
 * ContentFilterData with a view type, and selectItem flips the selected flags and repaints only
 * the rows that changed. scrollToPosition and scrollListener share selectedPosition: the method
 * either focuses the target row at once or starts a smooth scroll, and the listener focuses the
 * row once it is fully on screen. preloadPackageImages starts Glide loads for every tab image,
 * then waits for them on one worker thread and reports a single success or failure.
 */
package com.zentevia.asiaplay.tv.widget.contentfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;
import com.zentevia.asiaplay.cloud.models.GenericCurationPackageModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationTabModel;
import com.zentevia.asiaplay.tv.interfaces.IAlternativeCallback;
import com.zentevia.asiaplay.tv.interfaces.IOnListItemClickListener;
import com.zentevia.asiaplay.tv.model3.ImageGenericCurationTabModel;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.widget.DividerItemDecoration;
import com.zentevia.asiaplay.tv.widget.FocusLinearLayoutManager;
import com.zentevia.asiaplay.tv.widget.TopSmoothScroller;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentFilterHandler<T> {
    public static final String TAG = "ContentFilterHandler";

    /**
     * Null until setupAdapter runs; the data methods check it and do nothing while it is null.
     */
    public ContentFilterAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Held weakly so the handler does not keep the context alive; methods that need it read it
     * through get().
     */
    public WeakReference<Context> contextRef;
    /**
     * Clamped target row of the last scrollToPosition call, read by scrollListener while a scroll
     * is in progress.
     */
    public int selectedPosition = 0;

    /**
     * Registered only for the length of one smooth scroll started by scrollToPosition, which
     * removes it and adds it again so it is never attached twice.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Detaches itself once scrolling stops, so later manual scrolls cannot pull focus
                // back to the selected row.
                recyclerView.removeOnScrollListener(this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (null != recyclerView && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (selectedPosition >= first && selectedPosition <= last) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (null != viewHolder) {
                        View containerView = null;
                        // Only these three holder types expose a focusable container; any other
                        // holder leaves containerView null and nothing is focused.
                        if (viewHolder instanceof HomeContentFilterTextViewHolder) {
                            containerView = ((HomeContentFilterTextViewHolder) viewHolder).getContainer();
                        } else if (viewHolder instanceof HomeContentFilterImageViewHolder) {
                            containerView = ((HomeContentFilterImageViewHolder) viewHolder).getContainer();
                        } else if (viewHolder instanceof GridContentFilterTextViewHolder) {
                            containerView = ((GridContentFilterTextViewHolder) viewHolder).getContainer();
                        }
                        if (null != containerView) {
                            CPFocusEffectHelper.requestFocusOrTrigger(containerView);
                        }
                    }
                }
            }
        }
    };


    public ContentFilterHandler(Context context, RecyclerView recyclerView) {
        contextRef = new WeakReference<>(context);
        this.recyclerView = recyclerView;
    }

    public void clear() {
        clearData(true);
    }

    /**
     * Passing false only empties the adapter's list, so the caller can refresh the view later in
     * one pass.
     */
    public void clearData(boolean updateView) {
        if (null != adapter) {
            adapter.clearItems();
            if (updateView) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setVisibility(int visibility) {
        if (null != recyclerView) {
            recyclerView.setVisibility(visibility);
        }
    }

    public int getVisibility() {
        if (null != recyclerView) {
            return recyclerView.getVisibility();
        }
        // Reports GONE when no RecyclerView was given, so callers treat a missing list as hidden.
        return View.GONE;
    }

    /**
     * True only when the row is in range, currently has a bound holder and that holder's item view
     * is VISIBLE; rows scrolled off screen report false.
     */
    public boolean isItemVisible(int position) {
        boolean visible = false;
        if (null != recyclerView && position >= 0 && position < recyclerView.getAdapter().getItemCount()) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (null != viewHolder) {
                return viewHolder.itemView.getVisibility() == View.VISIBLE;
            }
        }
        return visible;
    }

    /**
     * Returns null when the position is not laid out at the moment.
     */
    public View getViewAt(int position) {
        if (null != recyclerView) {
            return recyclerView.getLayoutManager().findViewByPosition(position);
        }

        return null;
    }

    public int getChildPosition(View view) {
        if (null != recyclerView) {
            return recyclerView.getChildAdapterPosition(view);
        }

        // -1 is the same value RecyclerView uses as NO_POSITION, so callers can check both cases
        // the same way.
        return -1;
    }

    public boolean hasFocus() {
        return recyclerView.hasFocus();
    }

    public int getItemCount() {
        if (null != recyclerView) {
            return recyclerView.getAdapter().getItemCount();
        }

        return 0;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public List<ContentFilterAdapter.ContentFilterData> getContentFilterDataList() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }

    public ContentFilterAdapter.ContentFilterData getContentFilterData(int position) {
        if (adapter != null) {
            return adapter.getItem(position);
        }
        return null;
    }

    //checking image loaded status
    public void preloadPackageImages(final GenericCurationPackageModel curationPackageModel, final IAlternativeCallback callback) {
        if (curationPackageModel == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        final List<FutureTarget<Bitmap>> targets = createImageTargets(curationPackageModel);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                checkFutureTargets(targets, callback);
            }
        });
        // shutdown lets the queued task finish, then lets the thread end; no more tasks are
        // accepted.
        executor.shutdown();
    }

    /**
     * Adds two entries, unfocused then focused, for each tab that has titleImages, and nothing for
     * tabs without them. A missing or empty URL adds a null placeholder, which checkFutureTargets
     * counts as a failure. For example, 3 tabs where one has no titleImages and one lacks a
     * focused URL give 4 entries, one of them null.
     */
    public final List<FutureTarget<Bitmap>> createImageTargets(GenericCurationPackageModel curationPackageModel) {
        CPLog.debugWithValue(TAG, "getAllProgramContentFilterImageFutureTargets");
        List<FutureTarget<Bitmap>> list = new ArrayList<>();

        if (null != curationPackageModel && null != curationPackageModel.tabList) {
            for (GenericCurationTabModel tabModel : curationPackageModel.tabList) {
                if (null != tabModel.titleImages) {
                    BitmapTypeRequest<String> bitmapTypeRequest;
                    if (null != tabModel.titleImages.tvUnfocused && !TextUtils.isEmpty(tabModel.titleImages.tvUnfocused.photoUrl)) {
                        bitmapTypeRequest = Glide.with(contextRef.get())
                                .load(tabModel.titleImages.tvUnfocused.photoUrl)
                                .asBitmap();
                        // SOURCE keeps the downloaded source data in the disk cache, and
                        // SIZE_ORIGINAL asks for the image at full size, so later displays can
                        // load from disk.
                        bitmapTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                        list.add(bitmapTypeRequest.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
                    } else {
                        list.add(null);
                    }
                    if (null != tabModel.titleImages.tvFocused && !TextUtils.isEmpty(tabModel.titleImages.tvFocused.photoUrl)) {
                        bitmapTypeRequest = Glide.with(contextRef.get())
                                .load(tabModel.titleImages.tvFocused.photoUrl)
                                .asBitmap();
                        bitmapTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                        list.add(bitmapTypeRequest.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
                    } else {
                        list.add(null);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Blocks on each target in order and stops at the first null target, null bitmap or exception.
     * An empty list reports success. With a null callback the outcome is not reported at all.
     */
    public final void checkFutureTargets(List<FutureTarget<Bitmap>> targets, final IAlternativeCallback callback) {
        boolean hasFailed = false;
        CPLog.debugWithValue(TAG, "resetDataStatusChecking");
        for (FutureTarget<Bitmap> target : targets) {
            if (target == null) {
                hasFailed = true;
                break;
            }
            Bitmap bitmap = null;
            try {
                bitmap = target.get();
                if (bitmap == null) {
                    hasFailed = true;
                    break;
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                hasFailed = true;
                break;
            } finally {
                // Clears each target that was waited on, whether its load worked or failed.
                target.clear();
            }
        }
        if (callback != null) {
            if (hasFailed) {
                callback.onFailure();
            } else {
                callback.onSuccess();
            }
        }
    }


    /**
     * Stable ids are turned on before the adapter is attached. The list is horizontal and uses the
     * focus-aware layout manager. A resource id of 0 or less adds no divider.
     */
    public void setupAdapter(int dividerResId, IOnListItemClickListener listItemClickListener, View.OnFocusChangeListener focusListener) {
        adapter = new ContentFilterAdapter(contextRef.get(), focusListener, listItemClickListener);
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new FocusLinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);

        if (dividerResId > 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(contextRef.get().getDrawable(dividerResId)));
        }
        recyclerView.setAdapter(adapter);
    }

    public void scrollToPosition(int position, boolean isSlow) {
        // Clamps the requested index into the adapter's range. For example, with 10 rows, 15
        // becomes 9 and -3 becomes 0.
        selectedPosition = 0;
        if (null != recyclerView && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            if (position < 0) {
                selectedPosition = 0;
            } else if (position >= adapter.getItemCount()) {
                selectedPosition = adapter.getItemCount() - 1;
            } else {
                selectedPosition = position;
            }
            int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // A row that is already fully visible gets focus directly if it is the first fully
            // visible row, if the list is at either end, or if a fast move was asked for.
            // Otherwise a slow move scrolls the row toward the start with TopSmoothScroller.
            if (selectedPosition >= first && selectedPosition <= last) {
                if (first == selectedPosition
                        || first == 0
                        || last == adapter.getItemCount() - 1
                        || !isSlow) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (null != viewHolder) {
                        View containerView = null;
                        if (viewHolder instanceof HomeContentFilterTextViewHolder) {
                            containerView = ((HomeContentFilterTextViewHolder) viewHolder).getContainer();
                        } else if (viewHolder instanceof HomeContentFilterImageViewHolder) {
                            containerView = ((HomeContentFilterImageViewHolder) viewHolder).getContainer();
                        } else if (viewHolder instanceof GridContentFilterTextViewHolder) {
                            containerView = ((GridContentFilterTextViewHolder) viewHolder).getContainer();
                        }
                        if (null != containerView) {
                            CPFocusEffectHelper.requestFocusOrTrigger(containerView);
                        }
                    }
                } else {
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);
                    RecyclerView.SmoothScroller smooth = new TopSmoothScroller(contextRef.get());
                    smooth.setTargetPosition(selectedPosition);
                    recyclerView.getLayoutManager().startSmoothScroll(smooth);
                }
            } else {
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
                RecyclerView.SmoothScroller smooth = new TopSmoothScroller(contextRef.get());
                smooth.setTargetPosition(selectedPosition);
                recyclerView.getLayoutManager().startSmoothScroll(smooth);
            }
        }
    }

    /**
     * An item that matches none of the three types is still added, but keeps the value and
     * viewType that ContentFilterData starts with. Every item starts unselected. If no adapter
     * exists yet, the built list is thrown away.
     */
    public void setItems(List<T> items) {
        List<ContentFilterAdapter.ContentFilterData> contentFilterDataList = new ArrayList<>();

        for (T item : items) {
            ContentFilterAdapter.ContentFilterData contentFilterData = new ContentFilterAdapter.ContentFilterData();
            contentFilterData.selected = false;
            // view types: 1 text tab, 2 image tab, 3 curation detail
            if (item instanceof ImageGenericCurationTabModel) {
                contentFilterData.value = item;
                contentFilterData.viewType = 2;
            } else if (item instanceof GenericCurationTabModel) {
                contentFilterData.value = item;
                contentFilterData.viewType = 1;
            } else if (item instanceof GqlCurationDetail) {
                contentFilterData.value = item;
                contentFilterData.viewType = 3;
            }
            contentFilterDataList.add(contentFilterData);
        }


        if (null != adapter) {
            adapter.replaceItems(contentFilterDataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes already wrapped data, so existing selected flags are kept as they are.
     */
    public void updateData(List<ContentFilterAdapter.ContentFilterData> items) {
        if (null != adapter) {
            adapter.replaceItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only rows whose selected flag changes are touched. For example, moving from 2 to 5 updates
     * only rows 2 and 5. A position outside the list clears every selection.
     */
    public void selectItem(int position) {
        if (null == contextRef || null == contextRef.get() || null == adapter || null == recyclerView) {
            return;
        }
        for (int index = 0; index < getItemCount(); index++) {
            boolean needToUpdate = false;
            ContentFilterAdapter.ContentFilterData contentFilterData = adapter.getItem(index);
            if (null != contentFilterData) {
                needToUpdate = true;
                boolean selected = index == position;
                if (contentFilterData.selected == selected) {
                    needToUpdate = false;
                }
                contentFilterData.selected = selected;
            }
            if (needToUpdate) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
                // A bound row is restyled in place through IContentFilterItemSelected, which
                // avoids a full rebind. A row with no holder is marked changed so it shows the new
                // state when it is next bound.
                if (null != viewHolder) {
                    if (viewHolder instanceof IContentFilterItemSelected) {
                        ((IContentFilterItemSelected) viewHolder).updateSelection(contextRef.get().getResources(), contentFilterData);
                    }
                } else {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }
}
