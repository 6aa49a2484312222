/*
 * Lists the account's devices horizontally in a shared singleton dialog and lets the user log them
 * out. showDeviceListIn stores the list and count and adds the fragment; onCreateView and
 * onActivityCreated bind the views and adapter; onStart refreshes the list and focuses the first
 * logout button. A logout click first checks the access token: on success a confirmation offers to
 * delete the device on the server and drop it from the list, and on failure an exit-only dialog
 * appears. Back is blocked until one device has been logged out, and dismissDialog records device
 * info and resets the shared instance.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.CheckTokenValue;
import com.zentevia.asiaplay.commonlib.SpacingLinearItemDecoration;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.model.Device;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.widget.FocusLinearLayoutManager;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Device Management Dialog
 */
public class DeviceManagementDialog extends BaseDialogFragment implements View.OnFocusChangeListener, View.OnClickListener,
        DialogInterface.OnKeyListener {
    public View rootView;
    public RecyclerView deviceList;
    public View underBarContainer;

    /**
     * dismissDialog sets this to null, so the next getInstance builds a new dialog.
     */
    public static DeviceManagementDialog instance;

    /**
     * Number formatted into the second title; showDeviceListIn replaces it with the count it is
     * given.
     */
    public int deviceCount = 5;
    /**
     * The same list object is shared with the adapter and, after showDeviceListIn, with the
     * caller, so removals here change all of them.
     */
    public ArrayList<Device> devices = new ArrayList<>();
    /**
     * Set after a successful device deletion. It decides whether back closes the dialog and
     * whether the under bar shows.
     */
    public boolean canClose;

    public LinearLayoutManager layoutManager;

    public DeviceAdapter adapter;

    public static DeviceManagementDialog getInstance() {
        if (instance == null)
            instance = new DeviceManagementDialog();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.popup_device_dialog, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onStart() {

        super.onStart();
        // Does nothing until onActivityCreated has created the adapter; after that it rebinds the
        // adapter to whatever devices now holds.
        refreshAdapter();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }


        FragmentActivity activity = getActivity();
        if (!CommonUtils.isActivityNull(activity) && adapter.getItemCount() > 0) {
            final DeviceViewHolder holder =
                    (DeviceViewHolder) deviceList.findViewHolderForAdapterPosition(0);
            // The first holder is null if the list has not laid out yet, and then no button
            // receives focus.
            if (holder != null) {
                FocusTool.startFocusWhenShown(activity, holder.logoutButton);
            }
        }
    }

    @Override
    public void dismissDialog() {
        FragmentActivity activity = getActivity();
        if (!CommonUtils.isActivityNull(activity)) {
            // Device info is recorded only while an activity is still attached.
            DeviceRecognizer.addDeviceInfo(activity);
        }
        // Clearing also empties the list the caller passed in, since it was kept by reference; a
        // fresh list replaces it afterwards.
        if (devices != null)
            devices.clear();
        devices = new ArrayList<>();

        super.dismissDialog();
        instance = null;
    }

    /**
     * Shown when the token check fails. Both buttons call finishAffinity, which closes this
     * activity and those below it in the same task.
     */
    public final void showExitDialog() {
        FragmentActivity activity = getActivity();
        if (CommonUtils.isActivityNull(activity)) return;
        MessageDialog.getInstance().showDialog(activity.getSupportFragmentManager(),
                false,
                "",
                true,
                activity.getString(R.string.program_alert_not_signin_wrong_token),
                true,
                "",
                activity.getString(R.string.program_alert_not_signin_exit),
                new IPopupDialogOnButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        Activity activity = getActivity();
                        if (!CommonUtils.isActivityNull(activity)) {
                            activity.finishAffinity();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        Activity activity = getActivity();
                        if (!CommonUtils.isActivityNull(activity)) {
                            activity.finishAffinity();
                        }
                    }
                });
    }

    public void bindViews() {
        Resources r = getResources();

        TextView mainTitle = (TextView) rootView.findViewById(R.id.popup_device_dialog_main_title);
        TextView secondTitle = (TextView) rootView.findViewById(R.id.popup_device_dialog_second_title);
        TextView thirdTitle = (TextView) rootView.findViewById(R.id.popup_device_dialog_third_title);

        // The format string receives deviceCount, which is 5 unless showDeviceListIn supplied
        // another count.
        secondTitle.setText(r.getString(R.string.device_management_second_title, deviceCount));
        deviceList = (RecyclerView) rootView.findViewById(R.id.popup_device_dialog_device_recyclerView);

        underBarContainer = rootView.findViewById(R.id.popup_device_dialog_under_bar_container);
    }

    /**
     * position is the index captured at click time and is used only for the item-removal
     * notifications.
     */
    public final void showLogoutConfirm(final Device device, final int position) {

        MessageDialog.getInstance().showInManager(getFragmentManager(),
                true,
                getString(R.string.device_management_dialog_change_title),
                false,
                device.deviceName + "\n" +
                        device.deviceModel + "\n" +
                        getResources().getString(R.string.device_management_logout_content_type_3, DateUtils.formatDate(device.updatedDate, 1)),
                getString(R.string.cancel),
                getString(R.string.device_management_dialog_change_log_out),
                new IPopupDialogOnButtonClickListener() {
                    @Override
                    public void onPositiveClick() {

                        // The button may be pressed after the activity is gone, in which case no
                        // request is sent.
                        if (CommonUtils.isFragmentActivityDestroyed(getActivity()))
                            return;

                        ProfileInfoApiService service = ServiceGenerator.createService(ProfileInfoApiService.class);
                        service.deleteDevice(device.deviceId).enqueue(new CompatibleCallback<Void>() {
                            @Override
                            public void onError(int code, JSONObject errJsonObject, String errMessage, Throwable error) {
                                FragmentActivity activity = getActivity();
                                if (CommonUtils.isActivityNull(activity))
                                    return;

                                ErrorHandler.showApiErrorDialogFromObject(activity, errJsonObject, false, null);
                            }

                            @Override
                            public void onSuccess(Void response) {

                                // The response can arrive after the screen is gone, and then
                                // nothing is touched.
                                if (CommonUtils.isFragmentActivityDestroyed(getActivity()))
                                    return;

                                // Logging out one device unlocks back and reveals the under bar.
                                canClose = true;
                                devices.remove(device);
                                adapter.setItems(devices);
                                underBarContainer.setVisibility(canClose ? View.VISIBLE : View.GONE);
                                // With no devices left, the dialog closes itself. Otherwise,
                                // removing B at position 1 from [A,B,C] leaves [A,C]: removal of 1
                                // is notified, and rows are rebound from 1 over 2 items so later
                                // rows get their new positions.
                                if (devices.isEmpty()) {
                                    dismissDialog();
                                } else {
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                                }
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    public void showDeviceList(FragmentActivity activity, ArrayList<Device> deviceList, int count) {
        showDeviceListIn(activity.getSupportFragmentManager(), deviceList, count);
    }

    public void showDeviceListIn(FragmentManager fm, ArrayList<Device> deviceList, int count) {

        // A call made while a show is pending is ignored, whatever list or count it carries.
        if (showPending)
            return;

        tag = "device management";
        showPending = true;

        deviceCount = count;
        // A null list keeps the devices already held.
        if (deviceList != null)
            devices = deviceList;

        Fragment addedFragment = fm.findFragmentByTag(tag);
        if (addedFragment == null) {
            // Create and show the dialog.
            try {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.add(this, tag);
                    fragmentTransaction.commit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // Only the adapter is refreshed here; the second title keeps the count it was built
            // with.
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.setItems(devices);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The device comes from the button's ITEM_DATA tag, set in onBindViewHolder. A device no
        // longer in the list is ignored.
        if (v.getId() == R.id.item_device_management_logout) {
            final Device device = (Device) v.getTag(R.id.ITEM_DATA);
            if (device == null)
                return;
            final int position = devices.indexOf(device);
            if (position < 0)
                return;

            try {
                // The token is validated before any confirmation. Both a server error and an
                // exception while starting the call lead to the exit dialog.
                ServiceGenerator.getOAuthService().checkToken(RecordTool.getAccessToken(getContext())).enqueue(new CompatibleCallback<CheckTokenValue>() {
                    @Override
                    public void onSuccess(CheckTokenValue response) {
                        showLogoutConfirm(device, position);
                    }

                    @Override
                    public void onError(int code, JSONObject errJsonObject, String errMessage, Throwable error) {
                        showExitDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                showExitDialog();
            }


        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the logout button is restyled, but every view still gets the shared focus effect
        // below.
        if (v.getId() == R.id.item_device_management_logout) {
            TextView button = (TextView) v;
            if (hasFocus) {
                button.setTextColor(getResources().getColor(R.color.white_ffffffff));
                button.setBackgroundColor(getResources().getColor(R.color.orange_fff26f21));
            } else {
                button.setTextColor(getResources().getColor(R.color.gray_ff3a3a3a));
                button.setBackground(getResources().getDrawable(R.drawable.rect_gray_3a3a3a_border));
            }

        }
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back release is consumed even when canClose is false, so the dialog's own back
        // handling never runs and the dialog stays open until a logout succeeds.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (canClose)
                dismissDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // deviceList and underBarContainer were bound in onCreateView, which runs before this.
        super.onActivityCreated(savedInstanceState);

        adapter = new DeviceAdapter();
        adapter.setItems(devices);
        deviceList.setAdapter(adapter);

        layoutManager = new FocusLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        deviceList.setLayoutManager(layoutManager);

        SpacingLinearItemDecoration itemDecoration = new SpacingLinearItemDecoration(getContext(),
                getResources().getDimensionPixelSize(R.dimen.device_management_item_list_spacing));

        deviceList.addItemDecoration(itemDecoration);

        // Hidden on first show, because onCreate resets canClose.
        underBarContainer.setVisibility(canClose ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment starts locked: back does nothing until a logout succeeds.
        canClose = false;

    }

    /**
     * Caches the icon, name and logout button of one device row.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameView;
        public TextView logoutButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_device_management_icon);
            nameView = itemView.findViewById(R.id.item_device_management_name);
            logoutButton = itemView.findViewById(R.id.item_device_management_logout);
        }
    }

    /**
     * Holds the same list object as devices rather than a copy, so changes to devices show after a
     * notify call.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {


        public List<Device> items = new ArrayList<>();

        private DeviceAdapter() {}

        public void setItems(List<Device> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {

            if (items == null)
                return;
            Device device = items.get(position);

            // Every row uses the phone icon, whatever the device is.
            holder.icon.setImageResource(R.mipmap.icon_device_phone);

            holder.nameView.setText(device.deviceName);

            // onClick reads ITEM_DATA. The position tag is also set, though onClick looks the
            // index up with indexOf.
            holder.logoutButton.setTag(R.id.ITEM_POSITION, holder.getAdapterPosition());
            holder.logoutButton.setTag(R.id.ITEM_DATA, device);

        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_management, parent, false);
            final DeviceViewHolder viewHolder = new DeviceViewHolder(rootView);

            // The dialog, which implements both View.OnClickListener and
            // View.OnFocusChangeListener, is passed twice here, and its handlers match this
            // button's id.
            FocusTool.setFocusableWithEffect(viewHolder.logoutButton, 14, true, DeviceManagementDialog.this, DeviceManagementDialog.this);
            return viewHolder;
        }
    }
}
