/*
 * Shows the account's purchase history as a list of orders on a TV screen. On every resume,
 * loadPurchaseHistory shows a loading dialog and requests the history. The success callback fills
 * MyAdapter with the parsed orders; the failure callback leaves the adapter as it is. Both
 * callbacks then call updateEmptyState and dismiss the dialog. updateEmptyState shows, on the UI
 * thread, either the list container with its column header row or the empty-state text. Pressing
 * left while the list has focus hands focus to the side menu through the receiver given to
 * setFocusRequestReceiver.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.model.Order;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the key-event listener so the host can forward remote-control keys to it. Only
 * onKeyDown acts; every other key and search callback returns false, which leaves the event
 * unhandled.
 */
public class MyAccountPurchaseHistoryFragment extends NewBaseFragment implements View.OnClickListener, OnFragmentKeyEventListener, SideMenuRequestFocusSetter {

    public View rootView;
    // Title
    public TextView mainTitleView;
    public TextView subTitleView;
    // Content
    public TextView excludingTaxView;
    public LinearLayout listContainer;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * The titles shown at the top are read from the arguments in onCreate. Each defaults to an
     * empty string when its key is absent, and both stay null when there are no arguments at all.
     */
    public String mainName;
    public String subName;
    /**
     * This is not a recycled row but a holder built over the list container's own fixed row, used
     * only to show the column captions above the list.
     */
    public PaymentHistoryViewHolder headerViewHolder;
    public MyAdapter adapter;
    /**
     * Stays null until setFocusRequestReceiver is called. While it is null, a left press in the
     * list is still consumed but focus does not move.
     */
    public SideMenuRequestFocusReceiver sideMenuFocusReceiver = null;

    /**
     * Create a new instance of Fragment.
     */
    public static MyAccountPurchaseHistoryFragment newInstance(String mainName, String subName) {
        Bundle fArgs = new Bundle();
        fArgs.putString("EXTRA_GENRE_MAIN_NAME", mainName);
        fArgs.putString("EXTRA_GENRE_SUB_NAME", subName);
        MyAccountPurchaseHistoryFragment f = new MyAccountPurchaseHistoryFragment();
        // The names are read back from these arguments in onCreate rather than kept on the instance, so
        // the two keys here must match the keys read there.
        f.setArguments(fArgs);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews reads mainName and subName, which are already set because onCreate runs before
        // onCreateView.
        rootView = inflater.inflate(R.layout.fragment_my_account_purchase_history, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mainName = arguments.getString("EXTRA_GENRE_MAIN_NAME", "");
            subName = arguments.getString("EXTRA_GENRE_SUB_NAME", "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not just the first, so returning to the screen shows the
        // loading dialog again and fetches the history afresh.
        loadPurchaseHistory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with focus on a row in the list, DPAD_LEFT returns true, so the key is not
        // handled further and focus goes to the side menu. The same key anywhere else, or any
        // other key, returns false.
        if (recyclerView != null && recyclerView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (sideMenuFocusReceiver != null) {
                sideMenuFocusReceiver.onRequestFocus();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setFocusRequestReceiver(SideMenuRequestFocusReceiver receiver) {
        this.sideMenuFocusReceiver = receiver;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @Override
    public void onFocusChangeStart(View v, boolean hasFocus) {

    }

    @Override
    public void onFocusChangeEnd(View v, boolean hasFocus) {

    }

    @Override
    public void onFocusChangeCompleted(View v, boolean hasFocus) {

    }

    /**
     * It is called from the request callbacks, so the visibility changes are posted to the UI
     * thread. It returns without doing anything when the host activity is unavailable.
     */
    public final void updateEmptyState() {
        FragmentActivity hostActivity = getActivity();
        if (CommonUtils.isActivityUnavailable(hostActivity)) {
            return;
        }
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // With at least one order, the list shows and the tax note follows the feature
                    // switch. With zero orders, or before the adapter exists, only the empty text
                    // is visible and the tax note is removed from layout.
                    if (adapter.getItemCount() > 0) {
                        listContainer.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.INVISIBLE);
                        if (FeatureModule.isExcludingTaxShown()) {
                            excludingTaxView.setVisibility(View.VISIBLE);
                        } else {
                            excludingTaxView.setVisibility(View.GONE);
                        }
                    } else {
                        // The list container uses INVISIBLE rather than GONE, so it keeps its
                        // space in the layout while hidden, whereas the tax note is GONE and takes
                        // no space.
                        listContainer.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        excludingTaxView.setVisibility(View.GONE);
                    }
                } else {
                    listContainer.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    excludingTaxView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void loadPurchaseHistory() {
        // The dialog is shown before the request and dismissed in both callbacks, so either
        // outcome of the request closes it.
        PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        APITool.OnJsonSuccessListener onJsonSuccessListener = new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers,
                                   JSONObject jsonObject) throws JSONException {
                // If the parsed result is null, the adapter is cleared rather than left alone, so
                // the screen shows the empty state instead of keeping the old orders.
                ArrayList<Order> orderArray = Order.getOrderArrayList(jsonObject.optJSONArray("data"));
                CPLog.verbose("History data size " + (orderArray != null ? orderArray.size() : 0));
                if (orderArray != null) {
                    adapter.setOrders(orderArray);
                } else {
                    adapter.clearOrders();
                }
                adapter.notifyDataSetChanged();
                updateEmptyState();
                PCManLoadingDialog.getInstance().dismissDialog();
            }
        };
        APITool.OnFailureListener onFailureListener = new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] bytes, Throwable throwable, JSONObject jsonObject, String strContent) throws JSONException {
                // On failure the adapter keeps whatever orders it last held, so a failed reload
                // leaves the previous list on screen.
                updateEmptyState();
                PCManLoadingDialog.getInstance().dismissDialog();
            }
        };
        // The two listeners are only handed to the API here; the list changes later, when one of
        // them is called.
        API.getPurchaseHistory(getActivity(), onJsonSuccessListener, onFailureListener);
    }

    public final void initViews() {
        mainTitleView = (TextView) rootView.findViewById(R.id.fragment_my_account_purchase_history_main_title);
        mainTitleView.setText(mainName);
        subTitleView = (TextView) rootView.findViewById(R.id.fragment_my_account_purchase_history_sub_title);
        subTitleView.setText(subName);
        excludingTaxView = (TextView) rootView.findViewById(R.id.fragment_myaccount_payment_excluding_tax);
        excludingTaxView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        // The tax note starts GONE, and the empty text and list start INVISIBLE, so only the
        // titles show until updateEmptyState runs after the first response.
        excludingTaxView.setVisibility(View.GONE);
        emptyView = (TextView) rootView.findViewById(R.id.fragment_myaccount_payment_empty);
        emptyView.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        emptyView.setVisibility(View.INVISIBLE);
        listContainer = (LinearLayout) rootView.findViewById(R.id.fragment_myaccount_payment_list_container);
        //Content
        listContainer.setVisibility(View.INVISIBLE);
        // The context must be non-null here, because the adapter's constructor takes its
        // LayoutInflater from it.
        adapter = new MyAdapter(getContext());
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) listContainer.findViewById(R.id.fragment_myaccount_payment_list);
        recyclerView.setLayoutManager(mLayoutManager);
        // Fixed size tells the RecyclerView that changes to the adapter's contents do not change
        // the size of the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.common_list_black_divider), LinearLayoutManager.VERTICAL));

        recyclerView.setAdapter(adapter);
        // The holder looks up item_myaccount_payment_history_root inside listContainer, so the
        // container's layout must include one row with the same ids as a list item. Its four cells
        // then get the column captions.
        headerViewHolder = new PaymentHistoryViewHolder(listContainer);
        headerViewHolder.dateView.setText(R.string.myaccount_page_payment_date);
        headerViewHolder.orderNumberView.setText(R.string.myaccount_page_payment_order_number);
        headerViewHolder.descriptionView.setText(R.string.myaccount_page_payment_description);
        headerViewHolder.amountView.setText(R.string.myaccount_page_payment_amount);
    }

    /**
     * Adapter for RecyclerView
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Context.
         */
        public Context context;
        /**
         * The adapter owns this list. setOrders copies into it instead of keeping the caller's
         * list, and the list is never null, so getItemCount always works.
         */
        public ArrayList<Order> orders;

        public LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            this.orders = new ArrayList<Order>();
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {
            // onCreateViewHolder creates every holder as a PaymentHistoryViewHolder, so this cast
            // holds.
            PaymentHistoryViewHolder holder = (PaymentHistoryViewHolder) viewHolder;
            CPLog.verbose("History, position " + pos);
            Locale locale = Locale.getDefault();

            final Order order = orders.get(pos);
            // A null entry leaves the row showing whatever the recycled holder last held.
            if (order != null) {
                holder.dateView.setText(DateUtils.formatDate(order.orderDate, 2));
                // Only the last eight characters of the id are shown; for an id "ABCD12345678"
                // that is "12345678". The id must have at least eight characters, since a shorter
                // one gives a negative start index and substring throws.
                holder.orderNumberView.setText(order.orderId.substring(order.orderId.length() - 8));
                String locationText = (String) LocaleTextTool.getLocalizedDescription(order, locale);
                // Falls back to the localized title when the description is null or empty. Both
                // are looked up for the device's default locale.
                holder.descriptionView.setText(locationText != null && !locationText.isEmpty() ? locationText : LocaleTextTool.getLocalizedTitle(order, locale));
                String currency = Utils.getCurrencySymbol();
                // Without billing the amount shows as "0", so the row reads as the currency symbol
                // followed by 0. The amount string is used as given, with no number formatting.
                String amount = "0";
                if (order.billing != null) {
                    amount = order.billing.amount;
                }
                holder.amountView.setText(currency + amount);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_myaccount_payment_history, parent, false);
            PaymentHistoryViewHolder holder = new PaymentHistoryViewHolder(view);
            return holder;
        }

        public void setOrders(ArrayList<Order> orders) {
            // Clears before adding so a reload replaces the list instead of appending to it.
            // Callers must call notifyDataSetChanged afterwards, as loadPurchaseHistory does.
            this.orders.clear();
            this.orders.addAll(orders);
        }

        public void clearOrders() {
            this.orders.clear();
        }
    }

    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view.
         */
        public LinearLayout itemRootView;

        /**
         * Date text View.
         */
        public TextView dateView;
        /**
         * Order number text view.
         */
        public TextView orderNumberView;
        /**
         * Description text view.
         */
        public TextView descriptionView;
        /**
         * Amount text view.
         */
        public TextView amountView;

        /**
         * Used both for list rows and for the fixed header row, so the given view must contain the
         * root id with the four cell ids under it. Each cell gets the same text color from the
         * fragment's resources.
         */
        public PaymentHistoryViewHolder(View itemView) {
            super(itemView);
            this.itemRootView = (LinearLayout) itemView.findViewById(R.id.item_myaccount_payment_history_root);
            this.dateView = (TextView) this.itemRootView.findViewById(R.id.item_myaccount_payment_history_date);
            this.dateView.setTextColor(MyAccountPurchaseHistoryFragment.this.getResources().getColor(R.color.myaccount_page_background));
            this.orderNumberView = (TextView) this.itemRootView.findViewById(R.id.item_myaccount_payment_history_order_number);
            this.orderNumberView.setTextColor(MyAccountPurchaseHistoryFragment.this.getResources().getColor(R.color.myaccount_page_background));
            this.descriptionView = (TextView) this.itemRootView.findViewById(R.id.item_myaccount_payment_history_description);
            this.descriptionView.setTextColor(MyAccountPurchaseHistoryFragment.this.getResources().getColor(R.color.myaccount_page_background));
            this.amountView = (TextView) this.itemRootView.findViewById(R.id.item_myaccount_payment_history_amount);
            this.amountView.setTextColor(MyAccountPurchaseHistoryFragment.this.getResources().getColor(R.color.myaccount_page_background));
        }
    }
}
