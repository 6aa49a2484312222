/*
 * Builds a focusable popup for on-device development settings. It shows the app's build details
 * and the device's real manufacturer and model, and lets a developer edit an emulated
 * manufacturer, model and operator id and pick a host environment and region. initSettings
 * attaches a listener to each input before filling it with the current value, so every listener
 * runs once at startup. Each run records in checkedStates whether that input differs from what
 * DevelopController, DeviceRecognizer or RegionIdentifier report, and refreshConfirmButton enables
 * confirm while any entry is true. Confirming writes the choices through DevelopController, clears
 * RecordTool records when anything differed, and finishes the app tasks so the settings are read
 * on the next launch.
 */
package com.zentevia.asiaplay.tv.develop;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment.HostEnvironment;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 製作一個像PopupMenu的點選Window，滿足開發人員需真機開發需求。
 * <p>
 * 開發人員可以透過這裡變更Host Environment、地區、模擬裝置資訊等功能。
 * </p>
 *
 */
public class CPDevelopWindow implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Held weakly so the window does not keep the context or anchor alive; either may be null when
     * read later.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<View> anchorViewRef;
    public PopupWindow popupWindow;

    public TextView applicationIdText;
    public TextView versionText;
    public TextView buildTypeText;
    public TextView productFlavorText;
    public TextView manufacturerText;
    public TextView modelText;
    public EditText emulationManufacturerEdit;
    public EditText emulationModelEdit;
    public EditText emulationOperatorIdEdit;
    public RadioGroup hostEnvironmentGroup;
    public RadioGroup regionGroup;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView resetButton;

    //地區
    public String        region;

    //儲存EditText的文字內容是否已變動或RadioGroup上選中項是否已變動。
    public Map<Integer, Boolean> checkedStates = new HashMap<>();
    //網域
    public HostEnvironment hostEnvironment;

    public CPDevelopWindow(Context context, View anchorView) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_cp_develop_window, null);

        // The last argument makes the popup focusable, so it takes key and D-pad input while it is
        // showing.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int width = context.getResources().getDimensionPixelSize(R.dimen.develop_window_width);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        applicationIdText = popupView.findViewById(R.id.develop_window_application_id);
        versionText = popupView.findViewById(R.id.develop_window_version);
        buildTypeText = popupView.findViewById(R.id.develop_window_build_type);
        productFlavorText = popupView.findViewById(R.id.develop_window_product_flavor);
        manufacturerText = popupView.findViewById(R.id.develop_window_manufacturer);
        modelText = popupView.findViewById(R.id.develop_window_model);

        emulationManufacturerEdit = popupView.findViewById(R.id.develop_window_settings_emulation_device_manufacturer_edit);
        emulationModelEdit = popupView.findViewById(R.id.develop_window_settings_emulation_device_model_edit);
        emulationOperatorIdEdit = popupView.findViewById(R.id.develop_window_settings_emulation_operator_id_edit);

        // Every edit field, radio button and button is wired through FocusTool with this object as
        // click and focus listener, so onClick and onFocusChange handle all of them.
        FocusTool.setupFocus(emulationManufacturerEdit, -1, true, this, this);
        FocusTool.setupFocus(emulationModelEdit, -1, true, this, this);
        FocusTool.setupFocus(emulationOperatorIdEdit, -1, true, this, this);

        hostEnvironmentGroup = popupView.findViewById(R.id.develop_window_settings_host_environment_group);
        regionGroup = popupView.findViewById(R.id.develop_window_settings_region_group);

        for (int i = 0; i < hostEnvironmentGroup.getChildCount(); i++) {
            FocusTool.setupFocus(hostEnvironmentGroup.getChildAt(i), 12, true, this, this);
        }

        for (int i = 0; i < regionGroup.getChildCount(); i++) {
            FocusTool.setupFocus(regionGroup.getChildAt(i), 12, true, this, this);
        }

        cancelButton = popupView.findViewById(R.id.develop_window_button_cancel);
        confirmButton = popupView.findViewById(R.id.develop_window_button_confirm);
        resetButton = popupView.findViewById(R.id.develop_window_button_reset);

        FocusTool.setupFocus(cancelButton, 12, true, this, this);
        FocusTool.setupFocus(confirmButton, 12, true, this, this);
        FocusTool.setupFocus(resetButton, 12, true, this, this);

        contextRef = new WeakReference<>(context);
        anchorViewRef = new WeakReference<>(anchorView);

        // Must run after all the lookups above, since initSettings uses every view field.
        initSettings();
    }

    public void dismiss() {
        // Checking isShowing first makes a second call do nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each radio button is changed on its own because setEnabled on a ViewGroup does not reach its
     * children.
     */
    public final void setRegionGroupEnabled(boolean enabled) {
        for (int i = 0; i < regionGroup.getChildCount(); i++) {
            regionGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.develop_window_button_cancel: {
                dismiss();
                break;
            }
            case R.id.develop_window_button_confirm: {
                // applySettings returns true when it passed anything on. In that case the app's
                // tasks are finished so the new values are read when the app starts again, and the
                // toast tells the user to reopen it. Otherwise the window just closes.
                if (applySettings()) {
                    Toast.makeText(CPApplication.getAppContext(), "Close application to apply settings.\nPlease open application again.", Toast.LENGTH_LONG).show();
                    dismiss();
                    CPApplication.getInstance().finishAppTasks();
                } else {
                    dismiss();
                }
                break;
            }
            case R.id.develop_window_button_reset: {
                resetSettings();
                break;
            }
            case R.id.develop_window_settings_emulation_device_manufacturer_edit:
            case R.id.develop_window_settings_emulation_device_model_edit:
            case R.id.develop_window_settings_emulation_operator_id_edit: {
                // A click on an edit field opens the soft keyboard for that field.
                CommonUtils.showSoftKeyboard(v.getContext(), v);
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    public void show() {
        View anchorView = anchorViewRef.get();

        // Shown centred in the anchor's window only while the anchor view is still alive and
        // DevelopController.isDevelopEnabled() is true; otherwise nothing happens.
        if (anchorView != null && DevelopController.isDevelopEnabled()) {
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }

    public final void initSettings() {
        // These build fields are fixed strings; only manufacturer and model are read from
        // android.os.Build at run time.
        applicationIdText.setText("com.zentevia.asiaplay.tv");
        versionText.setText("3.0.4_283");
        buildTypeText.setText("release");
        productFlavorText.setText("zentevia");
        manufacturerText.setText(Build.MANUFACTURER);
        modelText.setText(Build.MODEL);

        // The watcher is added before the setText below, so filling the field with the stored
        // value fires onTextChanged once and seeds this field's entry in checkedStates.
        emulationManufacturerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isNotEmpty = false;
                //這裡僅僅表示，輸入內容與DeviceRecognizer.getManufacturer()都為空時不需要更新Hawk中的資料。
                if (!TextUtils.isEmpty(s) || !TextUtils.isEmpty(DeviceRecognizer.getManufacturer())) {
                    isNotEmpty = true;
                }
                checkedStates.put(emulationManufacturerEdit.getId(), isNotEmpty && !TextUtils.equals(s, DeviceRecognizer.getManufacturer()));
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emulationManufacturerEdit.setText(DeviceRecognizer.getManufacturer());

        // Follows the manufacturer rule, compared against DeviceRecognizer.getModel().
        emulationModelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isNotEmpty = false;
                //這裡僅僅表示，輸入內容與DeviceRecognizer.getModel()都為空時不需要更新Hawk中的資料。
                if (!TextUtils.isEmpty(s) || !TextUtils.isEmpty(DeviceRecognizer.getModel())) {
                    isNotEmpty = true;
                }
                checkedStates.put(emulationModelEdit.getId(), isNotEmpty && !TextUtils.equals(s, DeviceRecognizer.getModel()));
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emulationModelEdit.setText(DeviceRecognizer.getModel());

        // Follows the same rule, compared against DevelopController.getOperatorId().
        emulationOperatorIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isNotEmpty = false;
                //這裡僅僅表示，輸入內容與DevelopController.getOperatorId()都為空時不需要更新Hawk中的資料。
                if (!TextUtils.isEmpty(s) || !TextUtils.isEmpty(DevelopController.getOperatorId())) {
                    isNotEmpty = true;
                }
                checkedStates.put(emulationOperatorIdEdit.getId(), isNotEmpty && !TextUtils.equals(s, DevelopController.getOperatorId()));
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emulationOperatorIdEdit.setText(DevelopController.getOperatorId());

        // Maps the checked radio to a HostEnvironment. PROD disables the region buttons and each
        // other environment enables them, in line with DevelopController, which neither reads nor
        // stores a region while the environment is PROD.
        hostEnvironmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.develop_window_settings_host_environment_prod: {
                        hostEnvironment = HostEnvironment.PROD;
                        setRegionGroupEnabled(false);
                        break;
                    }
                    case R.id.develop_window_settings_host_environment_vip: {
                        hostEnvironment = HostEnvironment.VIP;
                        setRegionGroupEnabled(true);
                        break;
                    }
                    case R.id.develop_window_settings_host_environment_uat_rc: {
                        hostEnvironment = HostEnvironment.UAT_RC;
                        setRegionGroupEnabled(true);
                        break;
                    }
                    case R.id.develop_window_settings_host_environment_uat: {
                        hostEnvironment = HostEnvironment.UAT;
                        setRegionGroupEnabled(true);
                        break;
                    }
                    case R.id.develop_window_settings_host_environment_sit: {
                        hostEnvironment = HostEnvironment.SIT;
                        setRegionGroupEnabled(true);
                        break;
                    }
                }

                // True only when the chosen environment differs from the one DevelopController
                // currently returns.
                checkedStates.put(hostEnvironmentGroup.getId(), DevelopController.getHostEnvironment() != hostEnvironment);
                refreshConfirmButton();
            }
        });

        // Checking the radio for the current environment fires the listener above, which sets
        // hostEnvironment and the region buttons' state. If no branch matches, nothing is checked
        // and hostEnvironment stays null.
        if (DevelopController.isProdEnvironment()) {
            hostEnvironmentGroup.check(R.id.develop_window_settings_host_environment_prod);
        } else if (DevelopController.isUatRcEnvironment()) {
            hostEnvironmentGroup.check(R.id.develop_window_settings_host_environment_uat_rc);
        } else if (DevelopController.isUatEnvironment()) {
            hostEnvironmentGroup.check(R.id.develop_window_settings_host_environment_uat);
        } else if (DevelopController.isVipEnvironment()) {
            hostEnvironmentGroup.check(R.id.develop_window_settings_host_environment_vip);
        } else if (DevelopController.isSitEnvironment()) {
            hostEnvironmentGroup.check(R.id.develop_window_settings_host_environment_sit);
        }

        regionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here leaves region at its previous value.
                switch (checkedId) {
                    case R.id.develop_window_settings_region_tw: {
                        region = "TW";
                        break;
                    }
                    case R.id.develop_window_settings_region_sg: {
                        region = "SG";
                        break;
                    }
                    case R.id.develop_window_settings_region_id: {
                        region = "ID";
                        break;
                    }
                }

                // Compared with RegionIdentifier.getCurrentRegion(): a current region of "SG" with
                // TW checked gives true.
                checkedStates.put(regionGroup.getId(), !TextUtils.equals(RegionIdentifier.getCurrentRegion(), region));
                refreshConfirmButton();
            }
        });

        // Checked after the listener is set, so region and its checkedStates entry are seeded. A
        // current region other than TW, ID or SG leaves no radio checked and region null.
        if (RegionIdentifier.isTaiwan()) {
            regionGroup.check(R.id.develop_window_settings_region_tw);
        } else if (RegionIdentifier.isIndonesia()) {
            regionGroup.check(R.id.develop_window_settings_region_id);
        } else if (RegionIdentifier.isSingapore()) {
            regionGroup.check(R.id.develop_window_settings_region_sg);
        }
    }

    /**
     * Enabled as soon as one entry is true. Editing the model sets its entry true and enables the
     * button; typing the old value back sets it false, and with all other entries false the button
     * is disabled again.
     */
    public final void refreshConfirmButton() {
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue()) {
                setConfirmButtonEnabled(true);
                return;
            }
        }
        setConfirmButtonEnabled(false);
    }

    /**
     * Records are cleared at most once, on the first true entry. The later steps pass on each
     * value that is set, regardless of checkedStates, and each DevelopController setter ignores
     * empty input and does nothing while development mode is off. The result is true if records
     * were cleared or any value was passed on, so it is true whenever a checked radio has set
     * hostEnvironment, even without edits.
     */
    public final boolean applySettings() {
        boolean isChanged = false;

        //當checkedStates中有值為true的時候，就清除RecordTool中的記錄。
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue()) {
                RecordTool.clearRecords(CPApplication.getAppContext());
                isChanged = true;
                break;
            }
        }

        if (hostEnvironment != null) {
            DevelopController.setHostEnvironment(hostEnvironment.toString());
            isChanged = true;
        }

        if (!TextUtils.isEmpty(region)) {
            DevelopController.setRegion(region);
            isChanged = true;
        }

        String modifiedManufacturer = emulationManufacturerEdit.getText().toString();
        if (!TextUtils.isEmpty(modifiedManufacturer)) {
            DevelopController.setDeviceManufacturer(modifiedManufacturer);
            isChanged = true;
        }

        String modifiedModel = emulationModelEdit.getText().toString();
        if (!TextUtils.isEmpty(modifiedModel)) {
            DevelopController.setDeviceModel(modifiedModel);
            isChanged = true;
        }

        String modifiedOperatorId = emulationOperatorIdEdit.getText().toString();
        if (!TextUtils.isEmpty(modifiedOperatorId)) {
            DevelopController.setOperatorId(modifiedOperatorId);
            isChanged = true;
        }

        return isChanged;
    }

    public final void resetSettings() {
        // Puts back the device's build values and an empty operator id. Each setText and check
        // fires its listener, so checkedStates and the confirm button follow. Nothing is stored
        // until confirm.
        emulationManufacturerEdit.setText(DeviceRecognizer.getBuildManufacturer());
        emulationModelEdit.setText(DeviceRecognizer.getBuildModel());
        emulationOperatorIdEdit.setText("");

        DevelopController.getDefaultHostEnvironment();
        HostEnvironment defaultHostEnvironment = ApiHostEnvironment.HostEnvironment.PROD;

        // Selecting PROD also disables the region buttons through the environment listener.
        hostEnvironmentGroup.check(R.id.develop_window_settings_host_environment_prod);

        // The region radio follows RegionIdentifier.getSavedRegion(). A saved value other than TW,
        // ID or SG leaves the current selection.
        if (TextUtils.equals(RegionIdentifier.getSavedRegion(), "TW")) {
            regionGroup.check(R.id.develop_window_settings_region_tw);
        } else if (TextUtils.equals(RegionIdentifier.getSavedRegion(), "ID")) {
            regionGroup.check(R.id.develop_window_settings_region_id);
        } else if (TextUtils.equals(RegionIdentifier.getSavedRegion(), "SG")) {
            regionGroup.check(R.id.develop_window_settings_region_sg);
        }
    }

    /**
     * Colours change only while the context is still alive, but the FocusTool call runs either
     * way. Enabled means an orange background with white text and the focus listeners wired again.
     * Disabled means grey colours and false passed to FocusTool.setFocusable.
     */
    public final void setConfirmButtonEnabled(boolean enabled) {
        if (enabled) {
            if (contextRef.get() != null) {
                confirmButton.setBackgroundResource(R.color.orange_fff26f21);
                // API 23 and newer use getColor with a theme argument, null here; older versions
                // only have the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    confirmButton.setTextColor(contextRef.get().getResources().getColor(R.color.white, null));
                } else {
                    confirmButton.setTextColor(contextRef.get().getResources().getColor(R.color.white));
                }
            }
            FocusTool.setupFocus(confirmButton, 12, true, this, this);
        } else {
            if (contextRef.get() != null) {
                confirmButton.setBackgroundResource(R.color.gray_ff999999);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    confirmButton.setTextColor(contextRef.get().getResources().getColor(R.color.gray_ff3a3a3a, null));
                } else {
                    confirmButton.setTextColor(contextRef.get().getResources().getColor(R.color.gray_ff3a3a3a));
                }
            }
            FocusTool.setFocusable(confirmButton, false, null, null);
        }
    }
}
