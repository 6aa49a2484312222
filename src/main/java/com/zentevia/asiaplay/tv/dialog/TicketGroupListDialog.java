/*
 * Shows how many tickets of one type the user holds and a list in which matching tickets are
 * merged into one row with a count, closed by an OK button or Back. show stores the type and the
 * raw tickets, adds the fragment under a fixed tag if it is not already there, and asks for a
 * refresh; onResume builds the views through setupViews, or dismisses when there are no tickets.
 * refreshList rebuilds the adapter's rows from the raw list each time, and addTickets finds an
 * existing group through MyTicketArray.indexOf, which compares with MyTicketData.equals.
 * getInstance keeps one static instance, cleared on dismiss or destroy.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.cloud.model.MGMPromotionCode;
import com.zentevia.asiaplay.cloud.model.TicketInfo;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.Locale;

public class TicketGroupListDialog extends BaseDialogFragment implements View.OnFocusChangeListener, View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * dismissDialog always clears this, while onDestroy clears it only if it still points at this
     * fragment, so a newer instance is not lost.
     */
    private static TicketGroupListDialog instance;

    private TextView titleView;
    private RecyclerView recyclerView;
    private MyTicketAdapter adapter;
    private TextView okButton;
    private String ticketType;
    /**
     * Raw list as passed to show, possibly holding both TicketInfo and MGMPromotionCode; its size
     * is the count in the title, not the number of rows.
     */
    private ArrayList<Object> tickets;

    private View rootView;

    public static TicketGroupListDialog getInstance() {
        if (instance == null) {
            instance = new TicketGroupListDialog();
        }
        return instance;
    }

    public TicketGroupListDialog() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up later in setupViews, which onResume calls.
        rootView = inflater.inflate(R.layout.popup_ticket_group_list, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (!CommonUtils.isFragmentActivityDestroyed(activity)) {
            // A null or empty list dismisses the dialog as soon as it resumes.
            if (tickets != null && tickets.size() > 0) {
                setupViews();
            } else {
                dismissDialog();
            }
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        instance = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * ArrayList.indexOf calls object.equals(element), and a raw ticket never equals a wrapper, so
     * that search would find no group; this version calls the wrapper's equals against the raw
     * ticket instead.
     */
    class MyTicketArray<T> extends ArrayList<T> {
        @Override
        public int indexOf(Object object) {
            if (null != object) {
                for (int i = 0; i < this.size(); i++) {
                    Object item = this.get(i);
                    if (item instanceof MyTicketData && ((MyTicketData) item).equals(object)) {
                        return i;
                    }
                }
            }

            // Used for a null argument or when no wrapper matched; for a raw ticket this normally
            // gives -1, which starts a new group.
            return super.indexOf(object);
        }
    }

    /**
     * One list row: the first ticket seen in a group and how many tickets matched it.
     */
    class MyTicketData {
        public Object ticket;
        public int count;

        /**
         * Compares against a raw ticket rather than another wrapper. Two TicketInfo match when
         * orderId, planEngName, startDate and expiredDate are all equal (two nulls count as
         * equal), and two MGMPromotionCode match on expiration date alone. Example: A and B
         * sharing order 1 and the same dates, plus C with order 2, give rows A x2 and C x1.
         */
        @Override
        public boolean equals(Object object) {

            boolean singleRental = false;
            if (object instanceof TicketInfo && ticket instanceof TicketInfo) {
                TicketInfo ticketInfo = (TicketInfo) object;
                TicketInfo ticketInObjs = (TicketInfo) ticket;
                singleRental = TextUtils.equals(ticketInObjs.orderId, ticketInfo.orderId)
                        && TextUtils.equals(ticketInObjs.planEngName, ticketInfo.planEngName)
                        && TextUtils.equals(ticketInObjs.startDate, ticketInfo.startDate)
                        && TextUtils.equals(ticketInObjs.expiredDate, ticketInfo.expiredDate);
                CPLog.debugWithValue("TicketGroupListDialog", "result = " + singleRental + ", orderId = " + ticketInfo.orderId);
            }

            //mgm ticket check
            boolean mgmTicket = false;
            if (object instanceof MGMPromotionCode && ticket instanceof MGMPromotionCode) {
                MGMPromotionCode code = (MGMPromotionCode) object;
                MGMPromotionCode inCode = (MGMPromotionCode) ticket;
                // Only the expiration date is compared, so codes with different promotionItemId
                // but the same date share one row.
                mgmTicket = TextUtils.equals(inCode.expirationDate(), code.expirationDate());
                CPLog.debugWithValue("TicketGroupListDialog", "result = " + mgmTicket + ", orderId = " + code.promotionItemId());
            }

            // super.equals is identity, so it is true only when the argument is this wrapper
            // itself.
            return singleRental || mgmTicket || super.equals(object);
        }
    }

    class MyTicketAdapter extends RecyclerView.Adapter<MyTicketViewHolder> {
        private LayoutInflater inflater;
        private MyTicketArray<MyTicketData> items;
        private Context context;

        public MyTicketAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public MyTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_dialog_single_rental_ticket, parent, false);
            MyTicketViewHolder viewHolder = new MyTicketViewHolder(view);
            return viewHolder;
        }

        /**
         * Empties the list but keeps the object, so the following addTickets starts counting from
         * zero.
         */
        public void clearItems() {
            if (items != null) {
                items.clear();
            }
        }

        @Override
        public int getItemCount() {
            // Gives 0 while items is still null, before any tickets have been added.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        /**
         * A null list leaves the rows unchanged. Each ticket either raises the count of the first
         * matching group or is appended as a new group with count 1, so row order follows the
         * first time each group appears.
         */
        public void addTickets(ArrayList<Object> objs) {
            if (null == objs) {
                return;
            }

            if (null == items) {
                items = new MyTicketArray<>();
            }

            int position = -1;
            for (Object obj : objs) {
                position = items.indexOf(obj);
                if (position != -1) {
                    //find it and count +1
                    MyTicketData ticketData = items.get(position);
                    ticketData.count++;
                } else {
                    MyTicketData ticketData = new MyTicketData();
                    ticketData.ticket = obj;
                    ticketData.count = 1;
                    items.add(ticketData);
                }
            }
        }

        @Override
        public void onBindViewHolder(MyTicketViewHolder holder, int position) {
            Locale locale = Locale.getDefault();
            // Positions past the end bind nothing, leaving the holder's old text.
            if (holder == null || position >= items.size()) {
                return;
            }

            MyTicketData ticketData = items.get(position);
            if (null == ticketData) {
                return;
            }

            // Only the two known ticket types set the name and date; a ticket of another type, or
            // a null ticket, changes only the amount text.
            if (null != ticketData.ticket) {
                if (ticketData.ticket instanceof TicketInfo) {
                    TicketInfo ticketInfo = (TicketInfo) ticketData.ticket;
                    holder.nameView.setText(LocaleTextTool.getTicketPlanName(ticketInfo, locale));

                    // Joins the string resource with this id and the expiry date formatted by
                    // DateUtils style 2, with one space between them.
                    holder.expiredDateView.setText(String.format(
                            "%1$s %2$s",
                            TicketGroupListDialog.this.getString(2131822272),
                            DateUtils.formatDate(ticketInfo.expiredDate, 2)));
                } else if (ticketData.ticket instanceof MGMPromotionCode) {
                    MGMPromotionCode promotionCode = (MGMPromotionCode) ticketData.ticket;
                    holder.nameView.setText(2131821969);

                    holder.expiredDateView.setText(String.format(
                            "%1$s %2$s",
                            TicketGroupListDialog.this.getString(2131822272),
                            DateUtils.formatDate(promotionCode.expirationDate(), 2)));
                }
            }
            // Example: a count of 3 shows as "x 3".
            holder.amountView.setText(String.format("x %d", ticketData.count));
        }
    }

    class MyTicketViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView expiredDateView;
        public TextView amountView;


        /**
         * Text colours are set once, when the holder is created, so every row uses the same colour
         * in every state.
         */
        public MyTicketViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_dialog_ticket_group_list_name);
            nameView.setTextColor(getResources().getColor(R.color.popup_dialog_text));
            expiredDateView = (TextView) view.findViewById(R.id.item_dialog_ticket_group_list_expired_date);
            expiredDateView.setTextColor(getResources().getColor(R.color.popup_dialog_text));
            amountView = (TextView) view.findViewById(R.id.item_dialog_ticket_group_list_amount);
            amountView.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        }
    }

    /**
     * Example: for ticketType "TYPE_SINGLE_RENTAL" and count 3 the result is the resource text
     * followed by " x 3"; any other type gives an empty title.
     */
    private String buildCountLabel(int count) {

        String label = "";
        if (TextUtils.equals("TYPE_SINGLE_RENTAL", ticketType)) {
            label = String.format("%s x %d", getString(2131822324), count);
        } else if (TextUtils.equals("TYPE_MGM_REWARD", ticketType)) {
            label = String.format("%s x %d", getString(2131821970), count);
        }

        return label;
    }

    /**
     * Needs rootView from onCreateView and is called from onResume; titleView and the adapter are
     * set before refreshList, which uses both.
     */
    public void setupViews() {
        titleView = (TextView) rootView.findViewById(R.id.popup_dialog_ticket_group_list_title);
        titleView.setTextColor(getResources().getColor(R.color.popup_ticket_group_list_title_font_color));

        okButton = (TextView) rootView.findViewById(R.id.popup_dialog_ticket_group_list_ok);
        okButton.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(okButton, true, this, this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.popup_dialog_ticket_group_data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        adapter = new TicketGroupListDialog.MyTicketAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The RecyclerView itself is not focusable, so the OK button is the focus target.
        recyclerView.setFocusable(false);

        Context context = getActivity();
        refreshList();

        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.setOnKeyListener(this);
        }
    }

    /**
     * Returns at once while the inherited showPending flag is set, and sets it. Because of the
     * fixed tag, a call while the fragment is already added only replaces the data and refreshes.
     */
    public void show(FragmentManager fragmentManager, String ticketType, ArrayList<Object> tickets) {
        if (showPending)
            return;
        showPending = true;
        this.ticketType = ticketType;
        this.tickets = tickets;
        Fragment dialog = fragmentManager.findFragmentByTag("single_rental_ticket_info");
        if (dialog == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                transaction.add(TicketGroupListDialog.this, "single_rental_ticket_info");
                transaction.commitAllowingStateLoss();
            }
        }

        // The refresh is posted only when CommonUtils reports the activity as live; otherwise
        // setupViews in onResume fills the list.
        FragmentActivity activity = getActivity();
        if (!CommonUtils.isFragmentActivityDestroyed(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }
    }

    /**
     * Needs setupViews to have run, because titleView is used without a null check; the title
     * counts raw tickets, while the rows count groups.
     */
    public void refreshList() {
        if (tickets != null) {
            titleView.setText(buildCountLabel(tickets.size()));
        } else {
            titleView.setText(buildCountLabel(0));
        }

        if (adapter != null) {
            // Clearing first keeps repeated refreshes from adding to the counts left by an earlier
            // call.
            adapter.clearItems();
            adapter.addTickets(tickets);
            adapter.notifyDataSetChanged();
        }

        FocusTool.startFocusWhenShown(getActivity(), okButton);
    }


    @Override
    public void onClick(View v) {
        // Only the OK button has this listener, set in setupViews.
        switch (v.getId()) {
            case R.id.popup_dialog_ticket_group_list_ok:
                dismissDialog();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Releasing Back dismisses; on a key press while the OK button has focus, the four D-pad
        // directions are consumed so focus stays on it, and every other key falls through.
        if (event.getAction() == KeyEvent.ACTION_UP) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissDialog();
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (null != okButton && okButton.hasFocus()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }
        }

        return false;
    }

}
