/*
 * Shows a list of subtitle names in a dialog, highlights the chosen row and reports the choice to
 * a callback. newInstance reuses one static instance and swaps in the new list, and callers set
 * the start position, dismiss listener and callback before the view is built, because setupList
 * reads selectedPosition and subtitles when onCreateView runs. The click and focus listeners
 * passed to SubtitleListAdapter share selectedPosition: the selected row is orange whether focused
 * or not, and other rows are white when focused and gray otherwise. Releasing Back dismisses the
 * dialog and clears the static instance, and onDestroy notifies the dismiss listener.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.player.adapter.SubtitleListAdapter;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.List;

public class SubtitleSelectorDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private final static String TAG = SubtitleSelectorDialog.class.getSimpleName();
    /**
     * Shared by newInstance and cleared in dismissDialog, so the next newInstance after a dismiss
     * builds a new fragment.
     */
    private static SubtitleSelectorDialog instance;
    private View rootView;

    /**
     * Index of the chosen row, compared against each row's position tag by both listeners and used
     * by the delayed focus request; it is kept equal to the adapter's selected index.
     */
    private int selectedPosition = 0;
    private PopupWindow.OnDismissListener dismissListener;
    private OnSubtitleSelectedCallback selectedCallback;
    private List<String> subtitles;

    private SubtitleListAdapter adapter;
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

    @BindView(R.id.subtitle_selector_title_options)
    RecyclerView mSubtitleSelectorTitleOptions;

    /**
     * Creates the dialog only on the first call or after dismissDialog cleared it; the list given
     * here replaces any earlier one but reaches the RecyclerView only when the view is next
     * created.
     */
    public static SubtitleSelectorDialog newInstance(List<String> subtitles) {
        if (instance == null) {
            instance = new SubtitleSelectorDialog();
        }

        instance.subtitles = subtitles;
        return instance;
    }

    public SubtitleSelectorDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subtitle_selector, container, false);
        // Binding has to come before setupList, which uses the bound RecyclerView field.
        ButterKnife.bind(this, rootView);

        setupList();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener runs when the fragment is destroyed, not when dismissDialog is called.
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();

        // Runs after the base dismiss so that a later newInstance returns a new fragment instead
        // of this one.
        instance = null;
    }

    private void setupList() {

        try {

            // When getDialog returns null, no key listener is set and Back is not handled by
            // onKey.
            Dialog dialog = getDialog();
            if (null != dialog) {
                dialog.setOnKeyListener(this);
            }

            mSubtitleSelectorTitleOptions.setLayoutManager(layoutManager);

            adapter = new SubtitleListAdapter(getContext(), subtitles,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Only a click on a different row resets the old row to gray;
                                // clicking the selected row again keeps its colour and reports the
                                // subtitle again.
                                if (selectedPosition != (int) v.getTag(R.id.KEY_SUBTITLE_ITEM_POSITION_ID)) {
                                    // Only rows still attached are found; if the old row is
                                    // scrolled out, the lookup gives no view and that row is
                                    // left for the adapter to recolour when it binds again.
                                    View titleView = SubtitleSelectorDialog.this.mSubtitleSelectorTitleOptions.getLayoutManager().findViewByPosition(selectedPosition);
                                    if (titleView != null) {
                                        TextView textView = (TextView) titleView.findViewById(R.id.cell_subtitle_txt);
                                        textView.setTextColor(SubtitleSelectorDialog.this.getResources().getColor(R.color.gray_ff525252));
                                    }
                                }

                                selectedPosition = (int) v.getTag(R.id.KEY_SUBTITLE_ITEM_POSITION_ID);
                                adapter.setSelectedIndex(selectedPosition);

                                TextView textView = (TextView) v.findViewById(R.id.cell_subtitle_txt);
                                textView.setTextColor(SubtitleSelectorDialog.this.getResources().getColor(R.color.orange));

                                // The value sent out is the text view's tag, not its displayed
                                // text; if the tag is empty or no callback is set, nothing is
                                // reported, but the highlight still moves.
                                String subtitle = (String) textView.getTag(R.id.KEY_SUBTITLE_FOR_PLAYER_ID);
                                if (!TextUtils.isEmpty(subtitle)
                                        && null != selectedCallback) {
                                    CPLog.debugWithValue(TAG, "onSubtitleSelectedCallback, user select the new subtitle: " + subtitle);
                                    selectedCallback.onSubtitleSelected(subtitle);
                                }

                            } catch (Exception e) {
                                // A missing position tag makes the int unboxing throw, so the
                                // click is logged and dropped.
                                e.printStackTrace();
                            }
                        }
                    },
                    new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            try {

                                TextView textView = (TextView) v.findViewById(R.id.cell_subtitle_txt);

                                if (hasFocus) {

                                    v.setBackgroundResource(R.drawable.gradient_focus_transparent);

                                    // Example: with selectedPosition 2, row 2 stays orange in both
                                    // focus states, while row 3 turns white on focus and goes back
                                    // to gray on blur.
                                    if (selectedPosition == (int) v.getTag(R.id.KEY_SUBTITLE_ITEM_POSITION_ID))
                                        textView.setTextColor(SubtitleSelectorDialog.this.getResources().getColor(R.color.orange));
                                    else
                                        textView.setTextColor(SubtitleSelectorDialog.this.getResources().getColor(R.color.white));

                                } else {

                                    // Resource id 0 removes the focus background.
                                    v.setBackgroundResource(0);

                                    if (selectedPosition == (int) v.getTag(R.id.KEY_SUBTITLE_ITEM_POSITION_ID))
                                        textView.setTextColor(SubtitleSelectorDialog.this.getResources().getColor(R.color.orange));
                                    else
                                        textView.setTextColor(SubtitleSelectorDialog.this.getResources().getColor(R.color.gray_ff525252));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // Set before setAdapter so the first bind already knows the selected index.
            adapter.setSelectedIndex(selectedPosition);

            mSubtitleSelectorTitleOptions.setAdapter(adapter);

            //request focus
            CPApplication.getInstance().postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs 50 ms after the adapter is set; if the selected row is not laid out
                        // yet, findViewByPosition gives null, requestFocus throws, and the
                        // exception is logged, so no row gets focus.
                        View titleView = ((LinearLayoutManager) SubtitleSelectorDialog.this.mSubtitleSelectorTitleOptions.getLayoutManager()).findViewByPosition(selectedPosition);
                        titleView.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Affects the first highlight and focus only if it is called before the view is created; later
     * calls change only the value the listeners compare against.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setSelectedCallback(OnSubtitleSelectedCallback callback) {
        this.selectedCallback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of Back is consumed; the press and every other key return false and go
        // to default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissDialog();
                return true;
            }
        }

        return false;
    }

    /**
     * Receives the tag string of the clicked row, never an empty one.
     */
    public interface OnSubtitleSelectedCallback {
        void onSubtitleSelected(String subTitle);
    }
}
