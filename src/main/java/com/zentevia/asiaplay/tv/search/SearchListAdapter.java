/*
 * Adapter for a RecyclerView that lists search results as a flat list of SuggestionTitle group
 * headers, SuggestionProgram rows and SuggestionPerson rows. The caller sets the list and the
 * typed keyword through updateData. The adapter must then be notified before it redraws. Binding
 * draws each result with the part that matches the keyword in orange. It also wires click and
 * focus listeners. Clicks push a detail fragment onto the hosting NewBaseFragmentActivity, and
 * focus changes update selectedPosition and the row background.
 */
package com.zentevia.asiaplay.tv.search;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.cloud.model.SuggestionPerson;
import com.zentevia.asiaplay.cloud.model2.SuggestionProgram;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.fragment.GridContentFragment;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FocusTool;

import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String logTag = "SearchListAdapter";
    /**
     * Set through setRecyclerView; focus on the row at index 1 uses it to scroll back to the top,
     * and a null value skips that scroll.
     */
    public RecyclerView recyclerView = null;

    public Activity activity;
    public List<Object> items;
    public String keyword;
    /**
     * Index of the row that last gained focus, written by the focus listeners in onBindViewHolder.
     */
    public int selectedPosition = 0;
    /**
     * Counts bindings of title rows since the last updateData, so a title scrolled off and back on
     * is counted again.
     */
    public int titleCount = 0;

    public void setSearchInput(EditText searchInput) {
    }


    /**
     * titleView is filled in onCreateViewHolder from the layout chosen for the view type, not in
     * this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    public SearchListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Until this runs, items is null and getItemCount would throw, so it must be called before the
     * adapter is attached. It calls no notify method itself.
     */
    public void updateData(List<Object> items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        titleCount = 0;
    }

    public void clear() {
        CPLog.debugWithValue(logTag, "Clear nothing.");
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        CPLog.debugWithValue(logTag, "size: " + items.size());
        return items.size();
    }

    /**
     * Type 0 selects the group layout for titles; everything else, including persons and any
     * unexpected object, gets type 1 and the child layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SuggestionTitle) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Each view type has its own layout and its own title TextView id; the two if chains must
     * cover the same type values as getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CPLog.debugWithValue(logTag, "onCreateViewHolder");
        int layout = -1;
        if (viewType == 0) {
            layout = R.layout.item_search_group;
        } else if (viewType == 1) {
            layout = R.layout.item_search_child;
        }
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.rootView = view;
        if (viewType == 0) {
            holder.titleView = (TextView) view.findViewById(R.id.item_search_group_title);
        } else if (viewType == 1) {
            holder.titleView = (TextView) view.findViewById(R.id.item_search_child_title);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CPLog.debugWithValue(logTag, "onBindViewHolder");
        try {
            final Object model = items.get(position);
            final ViewHolder vh = (ViewHolder) holder;
            // Titles are drawn without focus or listeners, so the D-pad skips them and only
            // program and person rows take focus.
            if (model instanceof SuggestionTitle) {
                SuggestionTitle title = (SuggestionTitle) model;
                vh.titleView.setText(title.text);
                vh.titleView.setFocusable(false);
                FocusTool.setFocusableWithListeners(vh.rootView, false, null, null);

                titleCount++;

            } else if (model instanceof SuggestionProgram) {
                final SuggestionProgram program = (SuggestionProgram) model;
                // The match ignores case and only the first occurrence is highlighted. The title
                // is split into the text before the match, the match and the text after it, each
                // wrapped in a font tag. For example, "Love Story" with keyword "story" gives
                // index 5, parts "Love ", "Story" and "", with the middle part orange.
                if (keyword != null && !keyword.isEmpty()) {
                    String title = program != null ? program.programTitle : "";
                    int startIndex = title.toUpperCase().indexOf(keyword.toUpperCase());
                    if (startIndex != -1) {
                        // getColor returns an ARGB int, written into the tag as a decimal number.
                        String foreColor = "<font color=" + activity.getResources().getColor(R.color.white) + ">";
                        String heightForeColor = "<font color=" + activity.getResources().getColor(R.color.orange) + ">";
                        String responseTitle = foreColor + title.substring(0, startIndex) + "</font>" + heightForeColor + title.substring(startIndex, keyword.length() + startIndex) + "</font>" + foreColor + title.substring(startIndex + keyword.length(), title.length()) + "</font>";
                        vh.titleView.setText(Html.fromHtml(responseTitle));
                    } else {
                        vh.titleView.setText(title);
                    }
                    // Colors from the font spans take precedence over this base color, which
                    // applies to any unspanned text.
                    vh.titleView.setTextColor(Color.WHITE);
                } else {
                    // With no keyword the row shows empty text, not the program title.
                    vh.titleView.setTextColor(Color.WHITE);
                    vh.titleView.setText("");
                }
                vh.titleView.setFocusable(false);
                // position is captured when the row is bound, so the listeners use that index
                // until the row is bound again.
                FocusTool.setFocusableWithEffect(vh.rootView, Color.WHITE, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (activity instanceof NewBaseFragmentActivity) {
                                CPLog.debugWithValue(logTag, "Search result video on click, programId: " +
                                        program.programId + ", ProgramType: " + program.programType);

                                final ItemPageFragment mediumFragment = ItemPageFragment.createWithProgramId(program.programId);
                                ((NewBaseFragmentActivity) activity).pushFragment(mediumFragment);

                                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                                AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                                builder.setItemName(program.programTitle);
                                builder.setItemId(program.programId);
                                builder.setItemVariant(TextUtils.equals("Video", program.programType) ? AnalyticsPropertiesParameter.ITEM_VARIANT_VIDEO : AnalyticsPropertiesParameter.ITEM_VARIANT_NON_VIDEO);
                                builder.setListType("SeeAll(Grid)");
                                builder.setList("searchResult");
                                builder.setTab("ALL");
                                // Sequence numbers are 1-based and count title rows too; for
                                // example, a program at index 3 is sent as 4.
                                builder.setSeqNumber(position + 1);
                                tracker.trackEvent(activity, "view_item", builder.build());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Focus sets selectedPosition to this row's index.
                            selectedPosition = position;
                            v.setBackground(activity.getResources().getDrawable(R.drawable.new_search_result_item_on_focus));
                            // The row at index 1 scrolls the list back to index 0 so the row above
                            // it, such as a group title, comes into view.
                            if (position == 1) {
                                if (recyclerView != null) {
                                    recyclerView.smoothScrollToPosition(0);
                                }
                            }
                        } else {
                            //Remove focus effect
                            v.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.gray_ff3a3a3a)));
                        }
                    }
                });
            } else if (model instanceof SuggestionPerson) {
                // Person rows use the same highlight and focus handling as programs, but a click
                // opens a person grid instead of an item page and sends no analytics event.
                final SuggestionPerson person = (SuggestionPerson) model;
                CPLog.debugWithValue(logTag, "actor name: " + person.actorName + ", position: " + position);
                if (keyword != null && !keyword.isEmpty()) {
                    String name = person != null ? person.actorName : "";
                    int startIndex = name.toUpperCase().indexOf(keyword.toUpperCase());
                    if (startIndex != -1) {
                        String foreColor = "<font color=" + activity.getResources().getColor(R.color.white) + ">";
                        String heightForeColor = "<font color=" + activity.getResources().getColor(R.color.orange) + ">";
                        String responseTitle = foreColor + name.substring(0, startIndex) + "</font>" + heightForeColor + name.substring(startIndex, keyword.length() + startIndex) + "</font>" + foreColor + name.substring(startIndex + keyword.length(), name.length()) + "</font>";
                        vh.titleView.setText(Html.fromHtml(responseTitle));
                    } else {
                        vh.titleView.setText(name);
                    }
                    vh.titleView.setTextColor(Color.WHITE);
                } else {
                    vh.titleView.setTextColor(Color.WHITE);
                    vh.titleView.setText("");
                }
                vh.titleView.setFocusable(false);
                FocusTool.setFocusableWithEffect(vh.rootView, Color.WHITE, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (activity instanceof NewBaseFragmentActivity) {
                                CPLog.debugWithValue(logTag, "Search result cast & crew on click");

                                // ContentInfo carries the person id as title, the actor name as
                                // description and "CONTENT_TYPE_PERSON" as subtitle;
                                // GridContentFragment receives it through setContentInfo.
                                ContentInfo.Builder builder = new ContentInfo.Builder();
                                builder.setTitle(person.personId);
                                builder.setDescription(person.actorName);
                                builder.setSubtitle("CONTENT_TYPE_PERSON");
                                final ContentInfo contentInfo = builder.build();

                                final GridContentFragment mediumFragment = GridContentFragment.newInstance();
                                mediumFragment.setContentInfo(contentInfo);
                                ((NewBaseFragmentActivity) activity).pushFragment(mediumFragment);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            selectedPosition = position;
                            v.setBackground(activity.getResources().getDrawable(R.drawable.new_search_result_item_on_focus));
                            if (position == 1) {
                                if (recyclerView != null) {
                                    recyclerView.smoothScrollToPosition(0);
                                }
                            }
                        } else {
                            //Remove focus effect
                            v.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.gray_ff3a3a3a)));
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding is printed and leaves the row showing whatever it held
            // before.
            e.printStackTrace();
        }
    }


}
