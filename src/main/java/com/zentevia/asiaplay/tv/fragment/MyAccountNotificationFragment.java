/*
 * Shows a paged list of account notifications on a TV screen and reacts to remote-control keys,
 * focus and clicks on its rows. onActivityCreated starts loadNotifications, which fetches one page
 * from the API, fills MyAdapter and broadcasts the ids of rows that arrived unread. Keys are
 * handled on key-up in onKeyUp, which moves a shared selectedPosition and focuses the matching
 * row; when that row is not bound, it scrolls instead, and scrollListener finishes the focus move
 * once scrolling stops. A SideMenuRequestFocusReceiver set from outside is how focus is handed
 * back to the side menu on left, back or a successful load.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.model.Notification;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.NotificationUtils;
import com.zentevia.asiaplay.tv.widget.DividerItemDecoration;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountNotificationFragment extends NewBaseFragment implements OnFragmentKeyEventListener, View.OnClickListener, SideMenuRequestFocusSetter {
    public View rootView;
    public TextView mainTitleView;
    public TextView subTitleView;
    public TextView emptyView;

    public MyAdapter adapter;
    public RecyclerView recyclerView;

    public String mainName;
    public String subName;

    /**
     * Adapter index of the row the D-pad last targeted; shared by onKeyUp and scrollListener so a
     * focus request deferred by scrolling can be completed later.
     */
    public int selectedPosition;

    /**
     * Stays null until setFocusRequestReceiver is called, so every hand-off to the side menu is
     * guarded by a null check.
     */
    public SideMenuRequestFocusReceiver sideMenuReceiver = null;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Completes a move started in onKeyUp that had to scroll because the target row had no
            // view holder yet; it acts only once scrolling is idle and only while the list still
            // holds focus, so it never pulls focus back from elsewhere.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.hasFocus() && selectedPosition >= 0 && selectedPosition < recyclerView.getLayoutManager().getItemCount()) {
                // This can still return null if the row is not laid out after the scroll, in which
                // case nothing is focused.
                MyNotificationViewHolder viewHolder = (MyNotificationViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                if (viewHolder != null) {
                    if (viewHolder.rootLayout != null) {
                        viewHolder.rootLayout.requestFocus();
                    }
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.hasFocus()) {
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Binds one notification row; every row sends its focus changes and clicks to the enclosing
     * fragment, which is how focusedView and onClick learn about it.
     */
    public class MyNotificationViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;

        public TextView titleView;
        public TextView contentView;
        public TextView dateView;
        public ImageView arrowView;

        public MyNotificationViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_myaccount_notification_root);

            titleView = rootLayout.findViewById(R.id.item_myaccount_notification_title);
            titleView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
            contentView = rootLayout.findViewById(R.id.item_myaccount_notification_content);
            contentView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
            dateView = rootLayout.findViewById(R.id.item_myaccount_notification_date);
            dateView.setTextColor(getResources().getColor(R.color.myaccount_page_background));

            arrowView = rootLayout.findViewById(R.id.item_myaccount_notification_arrow);
            // Hidden by default; onBindViewHolder shows it only for rows that accept clicks.
            arrowView.setVisibility(View.INVISIBLE);

            rootLayout.setClickable(true);
            rootLayout.setFocusable(true);
            // Focusable in touch mode as well, so requestFocus from onKeyUp and scrollListener
            // takes effect whatever the input mode.
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.setOnFocusChangeListener(MyAccountNotificationFragment.this);
            rootLayout.setOnClickListener(MyAccountNotificationFragment.this);
            CPFocusEffectHelper.setEnhancedFocusEffectValue(rootLayout, 16);
        }
    }

    /**
     * Holds the rows in an in-memory list; the list is replaced per page because loadNotifications
     * clears it before adding the new results.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public ArrayList<Notification> notifications;
        public LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            notifications = new ArrayList<>();
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyNotificationViewHolder viewHolder = (MyNotificationViewHolder) holder;
            // Guards against a position outside the list, leaving the holder showing its previous
            // content in that case.
            if (position >= 0 && position < notifications.size()) {
                Notification notification = notifications.get(position);
                viewHolder.titleView.setText(notification.getLocTitleText(context));
                viewHolder.contentView.setText(notification.getLocBodyText(context));
                viewHolder.dateView.setText(DateUtils.formatDate(notification.createdDate, 1));
                // The notification is stored as the row's tag so onClick can recover it from the
                // clicked view alone.
                viewHolder.rootLayout.setTag(notification);
                // Only the exact string value in canClick counts as clickable; any other value,
                // including null, hides the arrow, matching the check in onClick.
                if ("notification click enabled".equals(notification.canClick)) {
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.arrowView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_myaccount_notification, parent, false);
            return new MyNotificationViewHolder(view);
        }

        /**
         * Appends rather than replaces and redraws every row; callers that want a fresh page must
         * call clearNotifications first.
         */
        public void addNotifications(ArrayList<Notification> notifications) {
            this.notifications.addAll(notifications);
            notifyDataSetChanged();
        }

        public void clearNotifications() {
            this.notifications.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Titles travel as fragment arguments so they survive recreation; onCreate reads them back
     * under the same two keys.
     */
    public static MyAccountNotificationFragment newInstance(String mainName, String subName) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_GENRE_MAIN_NAME", mainName);
        arguments.putString("EXTRA_GENRE_SUB_NAME", subName);

        MyAccountNotificationFragment fragment = new MyAccountNotificationFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_account_notification, container, false);

        initViews();

        return rootView;
    }

    @Override
    public boolean isSideMenuEnabled() {
        // The side menu is offered only when at least one notification is listed, so an empty or
        // still-loading page reports false.
        return (adapter != null && adapter.getItemCount() > 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests up to 20 notifications starting at offset. The list is cleared and the loading
     * dialog shown before the request, so the old rows disappear right away and the dialog is
     * dismissed in both the success and the failure callback.
     */
    public final void loadNotifications(final int offset) {
        PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        adapter.clearNotifications();
        API.getNotifications(getActivity(), 20, offset, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject rsp) throws JSONException {
                // The response can arrive after the view is gone; touching recyclerView or
                // emptyView then would act on views that are no longer shown.
                if (CommonUtils.isFragmentViewDestroyed(MyAccountNotificationFragment.this)) {
                    return;
                }

                CPLog.debugWithValue("Notification", rsp);

                ArrayList<Notification> notifications = new ArrayList<>();
                ArrayList<String> unreadList = new ArrayList<>();
                JSONArray notificationsJson = rsp.optJSONArray("data");
                if (notificationsJson != null) {
                    // Entries that are not JSON objects are skipped, so the row count can be lower
                    // than the array length.
                    for (int i = 0, len = notificationsJson.length(); i < len; i++) {
                        JSONObject notificationJson = notificationsJson.optJSONObject(i);
                        if (notificationJson != null) {
                            Notification notification = NotificationUtils.parseNotification(notificationJson);
                            notifications.add(notification);

                            String status = notificationJson.optString("status");
                            String messageId = notificationJson.optString("messageId");

                            // An entry is reported only if it is unread and carries an id.
                            // Example: three entries, two with status "unread" and ids "a" and
                            // "b", one "read", give three rows and unreadList ["a","b"].
                            if (TextUtils.equals(status, "unread")
                                    && !TextUtils.isEmpty(messageId)) {
                                unreadList.add(messageId);
                            }
                        }
                    }
                }

                adapter.addNotifications(notifications);
                // An empty or missing data array swaps the list for the empty-page message; a
                // non-empty page hands focus to the side menu receiver if one is set.
                if (notifications.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    if (sideMenuReceiver != null) {
                        sideMenuReceiver.onRequestFocus();
                    }
                }

                // Report the messages that were unread when shown
                if (unreadList.size() > 0) {
                    FragmentActivity activity = getActivity();
                    if (!CommonUtils.isFragmentActivityDestroyed(activity)) {
                        // The unread ids go out as a broadcast with this action, so the receiver
                        // that marks them read is decoupled from this fragment.
                        Intent intent = new Intent("com.zentevia.asiaplay.tv.tool.notificationtool.action.readset");
                        intent.putStringArrayListExtra("unreadList", unreadList);
                        activity.sendBroadcast(intent);
                    }
                }

                PCManLoadingDialog.getInstance().dismissDialog();
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String errMsg) throws JSONException {
                PCManLoadingDialog.getInstance().dismissDialog();
            }
        });
    }

    /**
     * Must run after onCreate has read mainName and subName and before loadNotifications, which
     * uses adapter, recyclerView and emptyView created here.
     */
    public final void initViews() {
        mainTitleView = rootView.findViewById(R.id.fragment_my_account_notification_main_title);
        mainTitleView.setText(mainName);
        subTitleView = rootView.findViewById(R.id.fragment_my_account_notification_sub_title);
        subTitleView.setText(subName);

        emptyView = rootView.findViewById(R.id.fragment_myaccount_notification_empty);
        emptyView.setText(R.string.empty_page_title);
        emptyView.setTextColor(getResources().getColor(R.color.myaccount_page_background));

        adapter = new MyAdapter(getActivity());

        recyclerView = rootView.findViewById(R.id.fragment_myaccount_notification_list);
        // onKeyUp casts the layout manager to LinearLayoutManager, so changing this type would
        // break right-key handling.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pushes the item page for videoId onto the hosting activity's fragment stack, then logs a
     * view_item event with list type "notification"; the host must be a NewBaseFragmentActivity
     * for the cast to succeed.
     */
    public final void openVideoItem(String videoId, String title) {
        CPLog.verbose("openVideoItemActivity: ");

        // Create fragment
        ItemPageFragment fragment = ItemPageFragment.createWithProgramId(videoId);
        // push
        NewBaseFragmentActivity baseActivity = (NewBaseFragmentActivity) getActivity();
        baseActivity.pushFragment(fragment);

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        FragmentActivity activity = getActivity();
        AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
        builder.setItemId(videoId);
        builder.setListType("notification");
        tracker.trackEvent(activity, "view_item", builder.build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down is never consumed here; all navigation is decided on key-up in onKeyUp.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * With a focused row, up and down move selectedPosition by one, clamped to the list ends, and
     * focus the new row or scroll to it so scrollListener can focus it later. Example: five rows,
     * row 2 focused, down gives 3; on row 4, down stays at 4. Right is swallowed and left hands
     * focus to the side menu. With no focused row, only right is handled, bringing focus into the
     * list.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        View targetView = this.focusedView;
        if (targetView != null) {
            // The position is read again from the focused view on each key, so selectedPosition
            // follows focus changes made by other means, such as touch.
            selectedPosition = recyclerView.getChildAdapterPosition(this.focusedView);

            if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                // At the top row the key is still consumed, so focus does not leave the list
                // upward.
                if (selectedPosition <= 0) {
                    selectedPosition = 0;
                } else {
                    selectedPosition -= 1;
                    if (selectedPosition >= 0 && selectedPosition < recyclerView.getLayoutManager().getItemCount()) {
                        MyNotificationViewHolder tempHolder = (MyNotificationViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                        if (tempHolder != null) {
                            tempHolder.rootLayout.requestFocus();
                        } else {
                            recyclerView.smoothScrollToPosition(selectedPosition);
                        }
                    }
                }
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                // The bound is taken from the adapter's count; with an empty list the bound is -1
                // and selectedPosition is set to -1.
                if (selectedPosition >= recyclerView.getAdapter().getItemCount() - 1) {
                    selectedPosition = recyclerView.getAdapter().getItemCount() - 1;
                } else {
                    selectedPosition += 1;
                    if (selectedPosition >= 0 && selectedPosition < recyclerView.getLayoutManager().getItemCount()) {
                        MyNotificationViewHolder tempHolder = (MyNotificationViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                        if (tempHolder != null) {
                            tempHolder.rootLayout.requestFocus();
                        } else {
                            recyclerView.smoothScrollToPosition(selectedPosition);
                        }
                    }
                }
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                if (sideMenuReceiver != null) {
                    sideMenuReceiver.onRequestFocus();
                }
                return true;
            }
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItem = manager.findFirstVisibleItemPosition();
            int lastItem = manager.findLastVisibleItemPosition();

            // A selection that has scrolled out of view is replaced by the first visible row.
            // Example: rows 3 to 7 visible and selectedPosition 0 give 3, so focus enters where
            // the user is looking.
            if (selectedPosition < firstItem || selectedPosition > lastItem) {
                selectedPosition = firstItem;
            }
            if (selectedPosition >= 0 && selectedPosition < recyclerView.getLayoutManager().getItemCount()) {
                MyNotificationViewHolder tempHolder = (MyNotificationViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                if (tempHolder != null) {
                    tempHolder.rootLayout.requestFocus();
                } else {
                    recyclerView.smoothScrollToPosition(selectedPosition);
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    /**
     * Back moves focus to the side menu and is consumed only when a receiver is set; otherwise the
     * host gets the key.
     */
    @Override
    public boolean onKeyBackPressed() {
        if (sideMenuReceiver != null) {
            sideMenuReceiver.onRequestFocus();
            return true;
        }
        return false;
    }

    /**
     * When focus is enabled before any row has been focused, the first row is focused directly and
     * the base behaviour is skipped; if row 0 is not bound, or a row was already focused, the base
     * class handles it.
     */
    @Override
    public void setFocusEffectEnabled(boolean enable) {
        if (this.focusedView == null && enable && recyclerView != null) {
            MyNotificationViewHolder tempHolder = (MyNotificationViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
            if (tempHolder != null) {
                CPFocusEffectHelper.requestFocusOrTrigger(tempHolder.rootLayout);
                return;
            }
        }
        super.setFocusEffectEnabled(enable);
    }

    @Override
    public void onFocusChangeStart(View view, boolean hasFocus) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gains of focus are stored, so focusedView keeps the last focused row even after
        // focus moves to the side menu; onKeyUp relies on this.
        if (hasFocus) {
            this.focusedView = view;
        }

        CPFocusEffectHelper.processFocusEffect(view, hasFocus);
    }

    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {

    }

    @Override
    public void onFocusChangeCompleted(View view, boolean hasFocus) {

    }

    @Override
    public void setFocusRequestReceiver(SideMenuRequestFocusReceiver receiver) {
        this.sideMenuReceiver = receiver;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared before loading so the first right key and setFocusEffectEnabled treat the list
        // as not yet focused.
        focusedView = null;
        // Runs after onCreateView, so adapter and the list views already exist when the first page
        // (offset 0) is requested.
        loadNotifications(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing titles default to empty strings; with no arguments at all both stay null and
            // the title views get null text.
            mainName = arguments.getString("EXTRA_GENRE_MAIN_NAME", "");
            subName = arguments.getString("EXTRA_GENRE_SUB_NAME", "");
        }
    }

    /**
     * Works from the tag set in onBindViewHolder, so views without a Notification tag are ignored.
     * For clickable notifications a video id takes priority and opens the item page; only when it
     * is null or empty is the url passed to the deep-link handler, and with neither set the click
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        Object object = view.getTag();
        if (object != null && object instanceof Notification) {
            Notification notification = (Notification) object;
            if ("notification click enabled".equals(notification.canClick)) {
                String title = notification.getLocTitleText(getContext()).toString();
                String content = notification.getLocBodyText(getContext()).toString();

                String videoId = notification.videoId;
                String url = notification.url;
                CPLog.debugWithValue("Notification", "title=" + title +
                        "\ncontent=" + content +
                        "\nvideoId=" + videoId +
                        "\nurl=" + url);

                if (videoId != null && !videoId.isEmpty()) {
                    openVideoItem(videoId, title);
                } else if (url != null && !url.isEmpty()) {
                    NotificationUtils.handleDeepLink((NewBaseFragmentActivity) getActivity(), url, title);
                }
            }
        }
    }
}
