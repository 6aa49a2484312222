package com.zentevia.asiaplay.tv.fragment;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zentevia.asiaplay.cloud.models.GenericAwardsModel;
import com.zentevia.asiaplay.cloud.models.GenericPersonModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericCastAndCrewType;
import com.zentevia.asiaplay.cloud.models.type.GenericCastDisplayType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.commonlib.util.DurationTimeUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ProgramStatusUtils;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {
    public Bundle arguments;
    public GenericProgramModel program;
    @BindView(R.id.item_page_background_image)
    public ImageView mBackground;
    @BindView(R.id.item_page_background_bottom_gradient)
    public View mBackgroundBottomGradient;
    @BindView(R.id.item_page_program_description_container)
    public ViewGroup mDescriptionContainer;
    @BindView(R.id.item_page_program_editor_note_text)
    public TextView mEditorNoteText;
    @BindView(R.id.item_page_program_synopsis_text)
    public TextView mSynopsisText;
    @BindView(R.id.item_page_program_country)
    public TextView mCountry;
    @BindView(R.id.item_page_program_duration)
    public TextView mDuration;
    @BindView(R.id.item_page_program_series_season_info_container)
    public ViewGroup mSeriesSeasonInfoContainer;
    @BindView(R.id.item_page_program_season_expansive_selector_page_series_season_info_container)
    public ViewGroup mSESPageSeriesSeasonInfoContainer;
    @BindView(R.id.item_page_program_cast_and_crew_list)
    public RecyclerView mCastAndCrewList;
    @BindView(R.id.item_page_program_cast_and_crew_tag_style_list)
    public RecyclerView mCastAndCrewTagStyleList;
    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list)
    public RecyclerView mRecommendationCastCrewList;
    @BindView(R.id.item_page_program_award_list_container)
    public ViewGroup mAwardListContainer;
    @BindView(R.id.item_page_program_award_list)
    public RecyclerView mAwardList;
    @BindView(R.id.item_page_program_cast_and_crew_list_container)
    public ViewGroup mCastAndCrewListContainer;
    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list_container)
    public ViewGroup mRecommendationCastCrewListContainer;

    public final void bindAwards(GenericProgramModel program) {
        // Binding is skipped while the list or its adapter is missing, so the container's
        // visibility stays as it was.
        if (mAwardList == null || mAwardList.getAdapter() == null) {
            return;
        }
        if (mAwardListContainer == null) {
            return;
        }


        List<ItemDataModel> itemDataModels = new ArrayList<>();
        // The awards keep the order returned by sortedAwards. Every one becomes an item of view
        // type 9.
        List<GenericAwardsModel> awards = GenericModelUtils.sortedAwards(program);
        if (awards != null && awards.size() > 0) {
            for (GenericAwardsModel data : awards) {
                ItemPageFragment.ItemDataModel itemDataModel = new ItemPageFragment.ItemDataModel(9, data);
                itemDataModels.add(itemDataModel);
            }
        }
        // When there are no awards, the whole section is hidden rather than shown as an empty
        // list.
        if (itemDataModels.size() > 0) {
            mAwardListContainer.setVisibility(View.VISIBLE);
            ItemPageFragment.ItemAdapter adapter = (ItemPageFragment.ItemAdapter) mAwardList.getAdapter();
            adapter.setItems(itemDataModels);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel model) {
                    // The click does nothing once the activity is gone, so no fragment is shown on
                    // a dead activity.
                    if (!CommonUtils.isActivityAlive(getActivity())) {
                        return;
                    }

                    GenericAwardsModel awards = (GenericAwardsModel) model.data;
                    // The award name and year become search tags, and the description reads as
                    // "<year> <name>".
                    ArrayList<String> tagList = new ArrayList<>();
                    tagList.add(awards.name);
                    tagList.add(String.valueOf(awards.year));

                    ContentInfo.Builder builder = new ContentInfo.Builder();
                    builder.setDescription(awards.year + " " + awards.name);
                    builder.setSubtitle("CONTENT_TYPE_AWARD");
                    builder.addTags(tagList);
                    ContentInfo contentInfo = builder.build();
                    GridContentFragment gridContentFragment = GridContentFragment.newInstance();
                    gridContentFragment.setContentInfo(contentInfo);

                    showFragment(gridContentFragment);
                }
            });
        } else {
            mAwardListContainer.setVisibility(View.GONE);
        }
    }

    public final void bindBackground(String imageUrl) {
        // An empty URL leaves the current background unchanged.
        if (TextUtils.isEmpty(imageUrl)) return;
        DrawableRequestBuilder request = Glide.v(appContext).s(imageUrl);
        request.I(R.anim.fade_in);
        request.Z(android.R.color.black);
        request.T(android.R.color.black);
        request.W(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, so the fallback is still
                // shown.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The listener is called before the drawable is set on the view. Posting defers
                // the layout work until the image has been applied.
                mBackground.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackgroundBottomGradient != null && mBackground != null) {
                            mBackgroundBottomGradient.setVisibility(View.VISIBLE);
                            // The second post runs after the gradient, just made visible, has been
                            // measured. Without it, getMeasuredHeight() could still return 0 for a
                            // view that was previously GONE.
                            mBackgroundBottomGradient.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Both views are checked again because the fragment's views
                                    // may be gone by the time the posted runnable runs.
                                    if (mBackgroundBottomGradient != null && mBackground != null) {
                                        int gradientHeight = mBackgroundBottomGradient.getMeasuredHeight();
                                        Drawable drawable = mBackground.getDrawable();
                                        Rect realBounds = drawable.copyBounds();
                                        // Aligns the gradient's bottom edge with the bottom of the
                                        // drawable's bounds. For example, a bounds bottom of 1080
                                        // and a gradient height of 300 place the gradient's top at
                                        // y = 1080 - 300 = 780.
                                        float y = realBounds.bottom - gradientHeight;
                                        mBackgroundBottomGradient.setY(y);
                                    }
                                }
                            });
                        }
                    }
                });
                // Returning false lets Glide go on and deliver the drawable to the target itself.
                return false;
            }
        });
        request.u(mBackground);
    }

    public final void bindCastAndCrew(GenericProgramModel program) {
        // Both adapters must already exist, because either list may be chosen below. The cast is
        // to ItemAdapter, so another adapter type would fail here.
        if (mCastAndCrewList == null || mCastAndCrewList.getAdapter() == null
                || mCastAndCrewTagStyleList == null || mCastAndCrewTagStyleList.getAdapter() == null) {
            return;
        }
        if (mCastAndCrewListContainer == null) {
            return;
        }

        List<ItemDataModel> itemDataModels = new ArrayList<>();
        List<GenericPersonModel> directorList = GenericModelUtils.castAndCrewOf(program, GenericCastAndCrewType.DIRECTOR);
        List<GenericPersonModel> castList = GenericModelUtils.castAndCrewOf(program, GenericCastAndCrewType.CAST);

        boolean isTagStyle = false;
        // Tag style is chosen only when castAndCrew is present and its displayType equals the
        // TAG_VIEW type. In every other case, including a null castAndCrew, the plain list is
        // used.
        if (program.castAndCrew != null && TextUtils.equals(GenericCastDisplayType.TAG_VIEW.getType(), program.castAndCrew.displayType)) {
            isTagStyle = true;
        }
        // Directors are added before cast, so they always appear first in either list. Each entry
        // records its role in extra.
        if (directorList != null) {
            for (GenericPersonModel data : directorList) {
                int viewType = isTagStyle ? 5 : 4;
                ItemPageFragment.ItemDataModel<GenericPersonModel> itemDataModel = new ItemPageFragment.ItemDataModel<>(viewType, data);
                itemDataModel.extra = GenericCastAndCrewType.DIRECTOR;
                itemDataModels.add(itemDataModel);
            }
        }
        if (castList != null) {
            for (GenericPersonModel data : castList) {
                int viewType = isTagStyle ? 5 : 4;
                ItemPageFragment.ItemDataModel<GenericPersonModel> itemDataModel = new ItemPageFragment.ItemDataModel<>(viewType, data);
                itemDataModel.extra = GenericCastAndCrewType.CAST;
                itemDataModels.add(itemDataModel);
            }
        }

        if (itemDataModels.size() > 0) {
            mCastAndCrewListContainer.setVisibility(View.VISIBLE);
            OnItemClickListener onItemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel model) {
                    // Clicks whose data is not a person are ignored. This guards the cast below.
                    if (model == null || !(model.data instanceof GenericPersonModel)) {
                        return;
                    }
                    GenericPersonModel person = (GenericPersonModel) model.data;

                    ContentInfo.Builder builder = new ContentInfo.Builder();
                    builder.setTitle(person.id);
                    builder.setDescription(person.name);
                    builder.setSubtitle("CONTENT_TYPE_CAST_AND_CREW");
                    ContentInfo contentInfo = builder.build();
                    GridContentFragment gridContentFragment = GridContentFragment.newInstance();
                    gridContentFragment.setContentInfo(contentInfo);

                    showFragment(gridContentFragment);
                }
            };
            // Only one of the two lists is visible at a time. Both hold the same items and share
            // the same click handler.
            if (isTagStyle) {
                ItemPageFragment.ItemAdapter adapter = (ItemPageFragment.ItemAdapter) mCastAndCrewTagStyleList.getAdapter();
                adapter.setItems(itemDataModels);
                adapter.setOnItemClickListener(onItemClickListener);
                // The tag-style list gets extra focus setup that the plain list does not receive.
                setupFlexboxFocus(mCastAndCrewTagStyleList);
                mCastAndCrewTagStyleList.setVisibility(View.VISIBLE);
                mCastAndCrewList.setVisibility(View.GONE);
            } else {
                ItemPageFragment.ItemAdapter adapter = (ItemPageFragment.ItemAdapter) mCastAndCrewList.getAdapter();
                adapter.setItems(itemDataModels);
                adapter.setOnItemClickListener(onItemClickListener);
                mCastAndCrewList.setVisibility(View.VISIBLE);
                mCastAndCrewTagStyleList.setVisibility(View.GONE);
            }
        } else {
            mCastAndCrewListContainer.setVisibility(View.GONE);
        }
    }

    public final void bindRecommendations(GenericProgramModel program) {
        if (mRecommendationCastCrewList == null || mRecommendationCastCrewList.getAdapter() == null) {
            return;
        }
        if (mRecommendationCastCrewListContainer == null) {
            return;
        }


        List<ItemDataModel> itemDataModels = new ArrayList<>();
        // Each recommended program becomes an item of view type 7. A null or empty list hides the
        // section.
        if (program.castAndCrewRecommendations != null && program.castAndCrewRecommendations.size() > 0) {
            for (GenericProgramModel data : program.castAndCrewRecommendations) {
                ItemPageFragment.ItemDataModel<GenericProgramModel> itemDataModel = new ItemPageFragment.ItemDataModel<>(7, data);
                itemDataModels.add(itemDataModel);
            }
        }
        if (itemDataModels.size() > 0) {
            mRecommendationCastCrewListContainer.setVisibility(View.VISIBLE);
            ItemPageFragment.ItemAdapter adapter = (ItemPageFragment.ItemAdapter) mRecommendationCastCrewList.getAdapter();
            adapter.setItems(itemDataModels);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel model) {
                    if (model == null || !(model.data instanceof GenericProgramModel)) {
                        return;
                    }
                    // The click's program shadows the method parameter. Everything below refers to
                    // the clicked recommendation.
                    GenericProgramModel program = (GenericProgramModel) model.data;
                    // The activity check comes after the type check. Both must pass before
                    // navigation or analytics run.
                    if (!CommonUtils.isActivityAlive(getActivity())) {
                        return;
                    }

                    // A new item page for the clicked program is pushed on top of this one.
                    ItemPageFragment fragment = createWithProgram(program);
                    showFragment(fragment);

                    //Analytics
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    FragmentActivity activity = getActivity();
                    AnalyticsEventProperties.Builder analyticBuilder = new AnalyticsEventProperties.Builder();
                    analyticBuilder.setItemName(program.titleEng);
                    analyticBuilder.setItemId(program.id);
                    analyticBuilder.setItemVariant(GenericModelUtils.isMovie(program) ? AnalyticsPropertiesParameter.ITEM_VARIANT_MOVIE : AnalyticsPropertiesParameter.ITEM_VARIANT_SERIES);
                    analyticBuilder.setListType("list");
                    analyticBuilder.setList("LikeCastCrew");
                    analyticBuilder.setTab("ALL");
                    // The sequence number is 1-based, so the first item reports 1 where its
                    // adapter position is 0.
                    analyticBuilder.setSeqNumber(position + 1);
                    tracker.trackEvent(activity, "view_item", analyticBuilder.build());
                }
            });
        } else {
            mRecommendationCastCrewListContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View models are observed before the program is bound, so updates triggered by binding
        // are not missed.
        observeViewModels();
        bindProgram();
    }

    /**
     * A list row holding its view type, payload, a mutable state starting at 0, and optional extra
     * data such as the cast role.
     */
    public static class ItemDataModel<T> {
        public T data;
        public int state = 0;
        public int type;
        public Object extra;

        public ItemDataModel(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ItemDataModel model);
    }

    public final void bindCountry(GenericProgramModel program) {
        if (mCountry == null) {
            return;
        }
        String countryText = null;
        // A null code list leaves countryText null, which hides the field.
        if (program.countryCodes != null) {
            ArrayList<String> list = new ArrayList<>();
            for (String countryCode : program.countryCodes) {
                CharSequence name = CommonUtils.getCountryName(getActivity(), countryCode);
                if (!TextUtils.isEmpty(name)) {
                    list.add(name.toString());
                }
            }
            // Codes with no resolvable name are dropped. For example, two names join as "A / B".
            // An empty result hides the field.
            countryText = TextUtils.join(" / ", list);
        }
        if (!TextUtils.isEmpty(countryText)) {
            mCountry.setVisibility(View.VISIBLE);
            mCountry.setText(countryText);
        } else {
            mCountry.setVisibility(View.GONE);
        }
    }

    public final void bindDescription(GenericProgramModel program) {
        if (mDescriptionContainer == null || mEditorNoteText == null || mSynopsisText == null) {
            return;
        }

        CharSequence editorPickNote = program.editorPickNote;
        CharSequence synopsis = program.synopsis;
        CharSequence descriptionText = "";
        String labelEndOfNote = getString(2131821874);

        if (!TextUtils.isEmpty(editorPickNote)) {
            String noteLabelEnd = " - " + labelEndOfNote;
            SpannableString spannableString = new SpannableString(noteLabelEnd);
            // Bold covers the whole suffix, including the leading " - ".
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, noteLabelEnd.length(), 0);

            // The note is quoted and styled, then followed by the bold label suffix. After this,
            // editorPickNote is never empty, so the else branch below cannot run from here.
            editorPickNote = TextUtils.concat(TextTool.buildStyledText("\"" + editorPickNote + "\"", 2), spannableString);
            descriptionText = TextUtils.concat("", editorPickNote);
            if (!TextUtils.isEmpty(editorPickNote)) {
                mEditorNoteText.setText(editorPickNote);
                mEditorNoteText.setVisibility(View.VISIBLE);
                mEditorNoteText.requestLayout();
            } else {
                mEditorNoteText.setVisibility(View.GONE);
            }
        } else {
            mEditorNoteText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(synopsis)) {
            synopsis = TextTool.buildStyledText(synopsis.toString(), 0);
            // The blank-line separator is added only when the description already holds more than
            // the bold label suffix, that is, when a real editor note precedes the synopsis.
            if (!TextUtils.isEmpty(descriptionText) && descriptionText.length() > labelEndOfNote.length()) {
                descriptionText = TextUtils.concat(descriptionText, "\n\n", synopsis);
            } else {
                descriptionText = synopsis;
            }

            // Leave a gap above the synopsis when the editor note is shown
            if (mEditorNoteText.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams mSynopsisTextLp = (LinearLayout.LayoutParams) mSynopsisText.getLayoutParams();
                mSynopsisTextLp.setMargins(0, (int) this.getResources().getDimension(R.dimen.item_page_program_content_text_area_margin), 0, 0);
                mSynopsisText.setLayoutParams(mSynopsisTextLp);
            }
            mSynopsisText.setText(synopsis);

            mSynopsisText.setVisibility(View.VISIBLE);
            mSynopsisText.requestLayout();
        } else {
            mSynopsisText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(descriptionText)) {
            // The popup receives the combined note and synopsis text, not either part alone.
            showDescriptionPopup(descriptionText);

            mDescriptionContainer.setVisibility(View.VISIBLE);
            // Left and right focus both point back at the container, so horizontal D-pad presses
            // stay on it instead of leaving the description.
            mDescriptionContainer.setNextFocusLeftId(mDescriptionContainer.getId());
            mDescriptionContainer.setNextFocusRightId(mDescriptionContainer.getId());
            mDescriptionContainer.requestLayout();
            resetItemSelection(mDescriptionContainer);

            if (mDescriptionContainer.getViewTreeObserver().isAlive()) {
                // Final copies are needed because the anonymous listener captures them, and the
                // original locals are reassigned above.
                final CharSequence styledNote = editorPickNote;
                final CharSequence styledSynopsis = synopsis;
                mDescriptionContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mDescriptionContainer == null || mDescriptionContainer.getViewTreeObserver() == null) {
                                    return;
                                }
                                if (mDescriptionContainer.getViewTreeObserver().isAlive()) {
                                    // The listener is removed on its first call, so the
                                    // ellipsizing runs once per bind rather than on every later
                                    // layout pass.
                                    mDescriptionContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                if(mDescriptionContainer == null){
                                    return;
                                }
                                // The measured width is only meaningful after layout, which is why
                                // the ellipsizing waits for a global layout callback. The note and
                                // synopsis are capped at 3 lines, using the styled text captured
                                // before the callback.
                                int containerWidth = mDescriptionContainer.getMeasuredWidth();
                                ItemPageFragment.ellipsizeDescription(ItemPageFragment.this, styledNote, styledSynopsis, containerWidth, 3);
                            }
                        });
            }
            // Only when the program is not displayable does the description take focus. Otherwise
            // focus is left for other controls.
            if (!ProgramStatusUtils.isDisplayable(program)) {
                CPFocusEffectHelper.requestFocusSafely(mDescriptionContainer);
            }
        } else {
            mDescriptionContainer.setVisibility(View.GONE);
        }
    }

    public final void bindSeasonInfo(GenericProgramModel program) {
        if (mSeriesSeasonInfoContainer == null || mSESPageSeriesSeasonInfoContainer == null) {
            return;
        }
        // Both helpers are always called, so each can update its own views. The containers are
        // hidden only when neither has anything to show.
        boolean hasSeasonNotification = bindSeasonNotification(program);
        boolean displayed = updateSeasonAmount(program);
        if (!displayed && !hasSeasonNotification) {
            mSeriesSeasonInfoContainer.setVisibility(View.GONE);
            mSESPageSeriesSeasonInfoContainer.setVisibility(View.GONE);
        } else {
            mSeriesSeasonInfoContainer.setVisibility(View.VISIBLE);
            mSESPageSeriesSeasonInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void bindDuration(GenericProgramModel program) {
        if (mDuration == null) {
            return;
        }
        long duration = program.playDuration;
        // A zero or negative duration hides the field instead of showing an empty or negative
        // time.
        if (duration > 0) {
            mDuration.setText(DurationTimeUtils.formatDuration(getContext(), duration));
            mDuration.setVisibility(View.VISIBLE);
        } else {
            mDuration.setVisibility(View.GONE);
        }
    }
}
