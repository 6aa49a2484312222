/*
 * Feeds filter tabs to a RecyclerView from a list of ContentFilterData wrappers. Each wrapper's
 * viewType picks the holder, and its value is cast to the model type that holder expects. Binding
 * fills the title or images, applies the selection style and routes clicks to the item click
 * listener with the position and model. Image tabs load a focused and an unfocused bitmap through
 * Glide and cache them on the model, so later binds reuse them and show the one that matches the
 * selected flag. None of the list mutators notify the adapter, so callers must do so themselves.
 */
package com.zentevia.asiaplay.tv.widget.contentfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;
import com.zentevia.asiaplay.cloud.models.GenericCurationTabModel;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.IOnListItemClickListener;
import com.zentevia.asiaplay.tv.model3.ImageGenericCurationTabModel;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContentFilterAdapter extends RecyclerView.Adapter {
    public static final String TAG = "ContentFilterAdapter";

    public WeakReference<Context> contextRef;
    public LayoutInflater inflater;
    /**
     * Backing list. getItems hands out this live list, so changes made through it also skip
     * adapter notification.
     */
    public ArrayList<ContentFilterData> items;

    public View.OnFocusChangeListener focusListener;
    public IOnListItemClickListener itemClickListener;
    public ContentFilterAdapter(Context context, View.OnFocusChangeListener focusListener, IOnListItemClickListener itemClickListener) {
        contextRef = new WeakReference<>(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.focusListener = focusListener;
        this.itemClickListener = itemClickListener;
        items = new ArrayList<>();
    }

    public void addItems(List<ContentFilterData> items) {
        this.items.addAll(items);
    }

    /**
     * Returns null for any out-of-range position. Example: -1, which is what getAdapterPosition
     * reports for an unbound holder, gives null.
     */
    public ContentFilterData getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    public List<ContentFilterData> getItems() {
        return items;
    }

    /**
     * Identity check used by the async image callbacks, so a holder recycled for another item or
     * left unbound fails the check. Example: after recycling its position points at a different
     * wrapper; when unbound it is -1, giving null.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, ContentFilterData data) {
        return getItem(holder.getAdapterPosition()) == data;
    }

    public void clearItems() {
        this.items.clear();
    }

    /**
     * Clears and then appends in place; the same list instance stays in use, again without
     * notification.
     */
    public void replaceItems(List<ContentFilterData> items){
        this.items.clear();
        this.addItems(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An out-of-range position yields 0, which onCreateViewHolder maps to the home text tab
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        ContentFilterData data = getItem(position);
        if(null != data) {
            return items.get(position).viewType;
        }
        return 0;
    }

    /**
     * Reads the list directly, trusting that RecyclerView passes an in-range position. A value
     * whose class does not match the holder chosen by viewType fails at the cast. A null wrapper
     * or null value hides the holder's container instead of binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContentFilterData data = items.get(position);
        if(viewHolder instanceof HomeContentFilterImageViewHolder){
            CPLog.debugWithValue(TAG, "onBindViewHolder is HomeContentFilterImageViewHolder");
            if(null != data && null != data.value) {
                ImageGenericCurationTabModel hcModel = (ImageGenericCurationTabModel)data.value;
                HomeContentFilterImageViewHolder holder = ((HomeContentFilterImageViewHolder) viewHolder);
                holder.getContainer().setVisibility(View.VISIBLE);
                // Without titleImages no image is requested. The image holder's title is set only
                // in the load-failure callbacks.
                if (null != hcModel.tabModel.titleImages) {
                    // Unfocused image: shown while the tab is not selected.
                    if (null == ((ImageGenericCurationTabModel) data.value).unfocusedImage) {
                        if (null != hcModel.tabModel.titleImages.tvUnfocused && !TextUtils.isEmpty(hcModel.tabModel.titleImages.tvUnfocused.photoUrl)) {

                            BitmapTypeRequest<String> btr = Glide.with(contextRef.get())
                                    .load(hcModel.tabModel.titleImages.tvUnfocused.photoUrl).asBitmap();
                            // Glide's SOURCE strategy keeps the original downloaded data in the
                            // disk cache.
                            btr.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                            // The callback captures this holder and position. If the holder has
                            // been recycled for another item by the time the load finishes, the
                            // image is only cached on the model and not set on the holder.
                            btr.into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    CPLog.debugWithValue(TAG, "onBindViewHolder HomeContentFilterImageViewHolder onLoadFailed");
                                    super.onLoadFailed(e, errorDrawable);
                                    // Falls back to the text title, but only if the holder still
                                    // shows this item. The cache field is left null, so the next
                                    // bind tries the load again.
                                    if (null != viewHolder && isBoundTo(viewHolder, data)) {
                                        ((HomeContentFilterImageViewHolder) viewHolder).setTitle(hcModel.tabModel.title);
                                    }
                                    ((ImageGenericCurationTabModel) data.value).unfocusedImage = null;
                                }

                                @Override
                                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> animation) {
                                    CPLog.debugWithValue(TAG, "onBindViewHolder HomeContentFilterImageViewHolder onResourceReady");
                                    // The unfocused bitmap is displayed only while the tab is
                                    // unselected, but it is cached either way so a later change of
                                    // selection can use it without a new load.
                                    if (!data.selected && null != viewHolder && isBoundTo(viewHolder, data)) {
                                        ((HomeContentFilterImageViewHolder) viewHolder).setImage(loadedImage);
                                    }
                                    ((ImageGenericCurationTabModel) data.value).unfocusedImage = loadedImage;
                                }
                            });
                        }
                    } else {
                        // Cached path: no request is made, and a selected tab ignores this image
                        // because the focused block below supplies it.
                        if (!data.selected) {
                            holder.setImage(((ImageGenericCurationTabModel) data.value).unfocusedImage);
                        }
                    }

                    // Focused image: shown while the tab is selected.
                    if (null == ((ImageGenericCurationTabModel) data.value).focusedImage) {
                        if (null != hcModel.tabModel.titleImages.tvFocused && !TextUtils.isEmpty(hcModel.tabModel.titleImages.tvFocused.photoUrl)) {

                            BitmapTypeRequest<String> btr = Glide.with(contextRef.get())
                                    .load(hcModel.tabModel.titleImages.tvFocused.photoUrl).asBitmap();
                            btr.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                            btr.into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    CPLog.debugWithValue(TAG, "onBindViewHolder HomeContentFilterImageViewHolder onLoadFailed");
                                    super.onLoadFailed(e, errorDrawable);
                                    if (null != viewHolder && isBoundTo(viewHolder, data)) {
                                        ((HomeContentFilterImageViewHolder) viewHolder).setTitle(hcModel.tabModel.title);
                                    }
                                    ((ImageGenericCurationTabModel) data.value).focusedImage = null;
                                }

                                @Override
                                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> animation) {
                                    CPLog.debugWithValue(TAG, "onBindViewHolder HomeContentFilterImageViewHolder onResourceReady");
                                    // Mirror of the unfocused case: this bitmap is displayed only
                                    // while selected and is always cached.
                                    if (data.selected) {
                                        if (null != viewHolder && isBoundTo(viewHolder, data)) {
                                            ((HomeContentFilterImageViewHolder) viewHolder).setImage(loadedImage);
                                        }
                                    }
                                    ((ImageGenericCurationTabModel) data.value).focusedImage = loadedImage;
                                }
                            });
                        }
                    } else {
                        if (data.selected) {
                            holder.setImage(((ImageGenericCurationTabModel) data.value).focusedImage);
                        }
                    }
                }

                // Runs after the image calls and is skipped once the context has been collected.
                if (null != contextRef && null != contextRef.get()) {
                    holder.updateSelection(contextRef.get().getResources(), data);
                }
                View container = holder.getContainer();
                if (null != container) {
                    // The position reported on click is the one captured at this bind, not the
                    // holder's current adapter position.
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != itemClickListener) {
                                // Passes the inner tab model rather than the image wrapper, so the
                                // listener receives the same model type as the home text tab.
                                itemClickListener.onItemClick(v, position, hcModel.tabModel);
                            }
                        }
                    });
                }
            }else{
                HomeContentFilterImageViewHolder holder = (HomeContentFilterImageViewHolder) viewHolder;
                holder.getContainer().setVisibility(View.GONE);
            }
        }else if(viewHolder instanceof HomeContentFilterTextViewHolder){
            CPLog.debugWithValue(TAG, "onBindViewHolder is HomeContentFilterTextViewHolder");
            if(null != data && null != data.value) {
                // The home text tab expects a GenericCurationTabModel as the wrapper's value.
                GenericCurationTabModel hcModel = (GenericCurationTabModel)data.value;
                HomeContentFilterTextViewHolder holder = ((HomeContentFilterTextViewHolder) viewHolder);
                holder.getContainer().setVisibility(View.VISIBLE);
                holder.setTitle(hcModel.title);
                if (null != contextRef && null != contextRef.get()) {
                    holder.updateSelection(contextRef.get().getResources(), data);
                }
                View container = holder.getContainer();
                if (null != container) {
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != itemClickListener) {
                                itemClickListener.onItemClick(v, position, hcModel);
                            }
                        }
                    });
                }
            }else{
                HomeContentFilterTextViewHolder holder = (HomeContentFilterTextViewHolder) viewHolder;
                holder.getContainer().setVisibility(View.GONE);
            }
        }else if(viewHolder instanceof GridContentFilterTextViewHolder){
            CPLog.debugWithValue(TAG, "onBindViewHolder is GridContentFilterTextViewHolder");

            if(null != data && null != data.value) {
                // The grid text tab expects a GqlCurationDetail as the wrapper's value.
                GqlCurationDetail gcdmodel = (GqlCurationDetail) data.value;
                GridContentFilterTextViewHolder holder = ((GridContentFilterTextViewHolder) viewHolder);
                holder.getContainer().setVisibility(View.VISIBLE);
                holder.setTitle(gcdmodel.title);
                if (null != contextRef && null != contextRef.get()) {
                    holder.updateSelection(contextRef.get().getResources(), data);
                }
                View container = holder.getContainer();
                if (null != container) {
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != itemClickListener) {
                                itemClickListener.onItemClick(v, position, gcdmodel);
                            }
                        }
                    });
                }
            }else{
                GridContentFilterTextViewHolder holder = (GridContentFilterTextViewHolder) viewHolder;
                holder.getContainer().setVisibility(View.GONE);
            }
        } else{
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 2 builds an image tab and 3 builds a grid text tab; every other value, 0
        // included, builds a home text tab.
        switch (viewType) {
            case 2:
                return new HomeContentFilterImageViewHolder(inflater.inflate(R.layout.item_cell_home_content_pool_filter_tab_image, viewGroup, false), focusListener);
            case 3:
                return new GridContentFilterTextViewHolder(inflater.inflate(R.layout.item_cell_grid_content_filter_tab, viewGroup, false), focusListener);
            default:
                return new HomeContentFilterTextViewHolder(inflater.inflate(R.layout.item_cell_home_content_pool_filter_tab, viewGroup, false), focusListener);
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list shifts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Per-tab wrapper. viewType must match the class of value: 2 needs
     * ImageGenericCurationTabModel, 3 needs GqlCurationDetail, and any other needs
     * GenericCurationTabModel. selected picks between the focused and unfocused image and is
     * passed to updateSelection.
     */
    public static class ContentFilterData<T> {
        public int viewType;
        public boolean selected;
        public T value;
    }
}
