/*
 * Drives one horizontal home-page row: it owns a HomeDataListBuilder for the views and, after
 * setup, a HomeDataListAdapter fed by setData. setup must run before setData applies items,
 * because that path uses the adapter directly. Data either goes straight into the adapter, wrapped
 * as HomeItemData with a view type, or is parked in items, itemType and extra while the row is
 * invisible, until clear replays it. An adapter observer keeps hasData in step with whether the
 * adapter is empty. scrollToPosition, helped by a scroll listener that removes itself, moves focus
 * onto an item's container.
 */
package com.zentevia.asiaplay.tv.home;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.home.adapter.HomeDataListAdapter;
import com.zentevia.asiaplay.tv.home.viewholder.HomeAdViewHolder;
import com.zentevia.asiaplay.tv.home.viewholder.HomeChannelViewHolder;
import com.zentevia.asiaplay.tv.home.viewholder.HomeSeeAllFooterViewHolder;
import com.zentevia.asiaplay.tv.home.viewholder.HomeVideoViewHolder;
import com.zentevia.asiaplay.tv.interfaces.IOnListItemClickListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.DividerItemDecoration;
import com.zentevia.asiaplay.tv.widget.FocusLinearLayoutManager;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeDataListHandler<T> {
    public final static String TAG = "HomeDataListHandler";

    /**
     * Weak so the handler does not hold the context alive; it is read only in setup, when the
     * layout manager is created.
     */
    public WeakReference<Context> contextRef;
    public HomeDataListBuilder builder = null;
    public HomeDataListAdapter adapter = null;
    public HomeListInfo listInfo = null;

    /**
     * Pending list, type and payload saved by setData for an invisible row; hasItems reports only
     * whether such a pending list exists, not whether the adapter has rows.
     */
    public List<T> items;
    public int itemType;
    public Object extra;
    /**
     * Set by the observer from setup after each notifyDataSetChanged; setData resets it to false
     * first, so it stays false until the observer sees a non-empty adapter.
     */
    public boolean hasData = false;

    public HomeDataListHandler(Context context) {
        contextRef = new WeakReference<Context>(context);
        builder = new HomeDataListBuilder(context);
    }

    public HomeDataListAdapter getAdapter() {
        // instanceof is false for null, so this returns null until setup has created the adapter.
        if (adapter instanceof HomeDataListAdapter) {
            return adapter;
        }

        return null;
    }

    public ViewGroup getContainer() {
        if (builder != null) {
            return builder.getContainer();
        }

        return null;
    }

    public HomeListInfo getListInfo() {
        return listInfo;
    }

    public int getItemCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        }

        return 0;
    }

    /**
     * -1 stands for no adapter yet, as before setup.
     */
    public int getItemViewType(int position) {
        if (adapter!= null) {
            return adapter.getItemViewType(position);
        }

        return -1;
    }

    public RecyclerView getRecyclerView() {
        if (builder != null) {
            return builder.getRecyclerView();
        }

        return null;
    }

    public View getSubTitleView() {
        if (builder != null) {
            return builder.getSubTitleView();
        }

        return null;
    }

    public View getTitleView() {
        if (builder != null) {
            return builder.getTitleView();
        }

        return null;
    }

    public boolean isVisible() {
        boolean isVisible = false;

        if (builder != null) {
            ViewGroup container = builder.getContainer();
            if (container != null && container.getVisibility() == View.VISIBLE) {
                isVisible = true;
            }
        }

        return isVisible;
    }

    public boolean hasItems() {
        return items != null;
    }

    public void setup(final HomeListInfo info,
                      boolean preferredFocusEnabled,
                      int viewType,
                      int dividerId,
                      IOnListItemClickListener clickListener,
                      View.OnFocusChangeListener focusChangeListener,
                      RecyclerView.OnScrollListener scrollListener) {
        this.listInfo = info;

        // The adapter gets the row-wide view type and listeners; each item's own viewType is set
        // later in setData.
        adapter = new HomeDataListAdapter(viewType, listInfo, preferredFocusEnabled, clickListener, focusChangeListener);
        adapter.preferredFocusEnabled = true;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                if (adapter instanceof HomeDataListAdapter) {
                    // onChanged runs for notifyDataSetChanged, which every data path in this class
                    // uses, so hasData follows each refresh, setData and clear.
                    if (adapter.isEmpty()) {
                        CPLog.debugWithValue(TAG, info.title + " List onDataChanged isEmpty.");
                        hasData = false;
                    } else {
                        CPLog.debugWithValue(TAG, info.title + " List onDataChanged.");
                        hasData = true;
                    }
                }
            }
        });

        RecyclerView recyclerView = builder.getRecyclerView();
        FocusLinearLayoutManager layoutManager = new FocusLinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it does not
        // re-measure itself when items change.
        recyclerView.setHasFixedSize(true);
        // The divider drawable is loaded through the application context by resource id. Calling
        // setup a second time on the same handler adds another decoration and another scroll
        // listener.
        recyclerView.addItemDecoration(new DividerItemDecoration(CPApplication.getInstance().getApplicationContext().getResources().getDrawable(dividerId)));

        // Below Lollipop a drawing-order callback is installed, so the order in which children are
        // drawn depends on the focused child.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setChildDrawingOrderCallback(drawingOrderCallback);
        }

        recyclerView.setAdapter(adapter);
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public boolean hasData() {
        return hasData;
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With pending items, pushes them into the adapter through the visible path of setData and
     * then drops them; with none pending it only nulls extra.
     */
    public void clear() {
        if (items != null) {
            setData(items, itemType, extra, false);
        }

        items = null;
        extra = null;
    }

    public void refresh() {
        refreshAdapter(true);
    }

    /**
     * Empties the adapter; with notify false the RecyclerView is not told and keeps showing the
     * old rows until a later notify.
     */
    public void refreshAdapter(boolean notify) {
        if (adapter != null) {
            adapter.clear();
            if (notify) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clamps position to the adapter range, then scrolls or moves focus. Example with 10 items and
     * positions 3 to 6 visible: 12 clamps to 9 and, being off screen, smooth-scrolls; 5 with
     * isSmoothScroll true smooth-scrolls; 3, or 5 with isSmoothScroll false, focuses that item's
     * container directly. With an empty adapter, position becomes -1 and no holder is found.
     */
    public void scrollToPosition(int position, boolean isSmoothScroll) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        if (position < 0) {
            position = 0;
        } else if (position >= recyclerView.getAdapter().getItemCount()) {
            position = recyclerView.getAdapter().getItemCount() - 1;
        }

        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (position < firstVisibleItem || position > lastVisibleItem) {
            // Removing before adding keeps the listener from being registered twice; while the
            // scroll runs it moves focus to the first visible item, and it removes itself at idle.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.smoothScrollToPosition(position);

        } else {

            if(firstVisibleItem != position && isSmoothScroll) {
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
                recyclerView.smoothScrollToPosition(position);
                return;
            }


            // The holder is null when the item has no laid-out view, and focus is then left as it
            // is.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                ViewGroup targetView = null;
                // Only these four holder types expose a container to focus; any other type is
                // ignored.
                if (holder instanceof HomeVideoViewHolder) {
                    targetView = ((HomeVideoViewHolder) holder).container;
                } else if (holder instanceof HomeAdViewHolder) {
                    targetView = ((HomeAdViewHolder) holder).container;
                } else if (holder instanceof HomeChannelViewHolder) {
                    targetView = ((HomeChannelViewHolder) holder).container;
                } else if (holder instanceof HomeSeeAllFooterViewHolder) {
                    targetView = ((HomeSeeAllFooterViewHolder) holder).container;
                }

                if (targetView != null) {
                    CPFocusEffectHelper.requestFocusOrTrigger(targetView);
                }
            }
        }
    }

    /**
     * A null list is ignored and changes no state, not even hasData.
     */
    public void setData(List<T> items, int type, Object extra, boolean isInvisible) {
        if (items == null) return;
        hasData = false;

        if (isInvisible) {
            // Kept pending; clear() applies it to the adapter later
            this.items = items;
            this.itemType = type;
            this.extra = extra;

        } else {
            List<HomeDataListAdapter.HomeItemData> cpDataList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                boolean isComingSoon = false;
                T data = items.get(i);
                // Only GenericProgramModel items are checked for the coming-soon tag; other items
                // always take the type argument.
                if (data != null && data instanceof GenericProgramModel) {
                    GenericProgramModel cpItem = (GenericProgramModel) data;
                    List<String> tags = cpItem.tags;
                    if (tags != null) {
                        CPLog.debugWithValue("ComingSoon", "tags = " + Arrays.toString(tags.toArray()));

                        isComingSoon = tags.contains(GenericProgramTag.COMING_SOON.getTag());
                        CPLog.debugWithValue("ComingSoon", "name = " + cpItem.title + ", isComingSoon = " + isComingSoon);
                    }
                }

                HomeDataListAdapter.HomeItemData<T> cpData = new HomeDataListAdapter.HomeItemData<>();
                cpData.data = data;
                // View type 2 overrides the row type for coming-soon items: in a row of type 0
                // with one tagged program, that item gets 2 and the rest keep 0.
                cpData.viewType = isComingSoon ? 2 : type;
                // Every item shares the same extra object as its payload.
                cpData.payload = extra;

                cpDataList.add(cpData);
            }

            // Old contents are replaced, not appended to, and the notify triggers the observer
            // that recomputes hasData.
            adapter.clear();
            adapter.addItems(cpDataList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSubTitle(String subTitle) {
        if (builder != null) {
            builder.setSubTitle(subTitle);
        }
    }

    public void setTitle(String title) {
        if (builder != null) {
            builder.setTitle(title);
        }
    }

    public void setVisible(boolean isVisible) {
        if (builder != null) {
            ViewGroup container = builder.getContainer();
            if (container != null) {
                // Hidden rows use GONE, so they take no layout space, and isVisible reports true
                // only for VISIBLE.
                container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * i is the index of the drawing pass and the return value is the index of the child drawn at
     * that pass; installed only below Lollipop.
     */
    public RecyclerView.ChildDrawingOrderCallback drawingOrderCallback = new RecyclerView.ChildDrawingOrderCallback() {
        @Override
        public int onGetChildDrawingOrder(int childCount, int i) {
            CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
            RecyclerView rvc = builder.getRecyclerView();

            return FocusTool.resolveNextFocusPosition(rvc, rvc.getFocusedChild(), childCount, i);
        }
    };

    /**
     * The listener that scrollToPosition re-adds; it is separate from the listener passed to
     * setup, which stays registered.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Unregisters itself at idle, so focus stops following scrolls until
                // scrollToPosition adds it again.
                recyclerView.removeOnScrollListener(this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
            // findFirstVisibleItemPosition counts a partly visible item, so focus can land on an
            // item that is only partly on screen.
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem);
            if (holder == null) return;

            ViewGroup targetView = null;
            if (holder instanceof HomeVideoViewHolder) {
                targetView = ((HomeVideoViewHolder) holder).container;
            } else if (holder instanceof HomeAdViewHolder) {
                targetView = ((HomeAdViewHolder) holder).container;
            } else if (holder instanceof HomeChannelViewHolder) {
                targetView = ((HomeChannelViewHolder) holder).container;
            } else if (holder instanceof HomeSeeAllFooterViewHolder) {
                targetView = ((HomeSeeAllFooterViewHolder) holder).container;
            }

            if (targetView != null) {
                CPFocusEffectHelper.requestFocusOrTrigger(targetView);
            }
        }
    };
}
