package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.model2.LiveProgramInfoWrap;

public class GenericProgramTagUtils {

    /**
     * Every recognised tag view is hidden first, then shown again only for tags present on the
     * program, so recycled views start from a clean state.
     */
    public static void applyProgramTags(final Context context, @Nullable GenericProgramModel program, @Nullable LiveProgramInfoWrap liveProgramWrap,
                                        final boolean useStreamStartDatetime, View... tagViews) {
        View comingSoonView = null;
        View newReleaseView = null;
        View exclusiveView = null;
        View freeView = null;
        View statusView = null;

        for (View tag : tagViews) {

            // Views without a CP_PROGRAM_TAG value get 0, which matches no label and are left as
            // they are.
            int programTag = 0;
            if (tag.getTag(R.id.CP_PROGRAM_TAG) != null) {
                programTag = (int) tag.getTag(R.id.CP_PROGRAM_TAG);
            }

            if (programTag == R.id.CP_PROGRAM_TAG_LABEL_COMING_SOON_ID) {
                tag.setVisibility(View.GONE);
                comingSoonView = tag;
            } else if (programTag == R.id.CP_PROGRAM_TAG_LABEL_LIVE_STREAMING_ID) {
                // The live streaming label is always hidden here and is never shown again.
                tag.setVisibility(View.GONE);
            } else if (programTag == R.id.CP_PROGRAM_TAG_LABEL_NEW_RELEASE_ID) {
                tag.setVisibility(View.GONE);
                newReleaseView = tag;
            } else if (programTag == R.id.CP_PROGRAM_TAG_LABEL_EXCLUSIVE_ID) {
                tag.setVisibility(View.GONE);
                exclusiveView = tag;
            } else if (programTag == R.id.CP_PROGRAM_TAG_LABEL_FREE_ID) {
                tag.setVisibility(View.GONE);
                freeView = tag;
            } else if (programTag == R.id.CP_PROGRAM_TAG_LABEL_STATUS_ID) {
                tag.setVisibility(View.GONE);
                statusView = tag;
            }
        }

        if (program != null && program.tags != null && program.tags.size() > 0) {
            if (program.tags.contains(GenericProgramTag.EXCLUSIVE.getTag())) {
                if (exclusiveView != null) {
                    exclusiveView.setVisibility(View.VISIBLE);
                }

            }

            if (program.tags.contains(GenericProgramTag.COMING_SOON.getTag())) {
                // Coming soon is shown only when useStreamStartDatetime is true, so the default
                // variant never shows it.
                if (comingSoonView != null && useStreamStartDatetime) {
                    comingSoonView.setVisibility(View.VISIBLE);
                    TextView textView = comingSoonView.findViewById(R.id.label_coming_soon_text);
                    if (textView != null) {
                        textView.setText(R.string.program_label_coming_soon);
                    }
                }
            }


            if (program.tags.contains(GenericProgramTag.FREE.getTag())) {

                if (freeView != null) {
                    freeView.setVisibility(View.VISIBLE);
                    TextView textView = freeView.findViewById(R.id.label_free_text);
                    if (textView != null) {
                        textView.setText(R.string.program_label_free);
                    }
                }

            }

            // Episode takes priority over season, and season over series; with none of these tags
            // the label stays hidden.
            if (newReleaseView != null) {
                TextView textView = newReleaseView.findViewById(R.id.label_new_release_text);
                if (textView != null) {
                    newReleaseView.setVisibility(View.VISIBLE);
                    if (program.tags.contains(GenericProgramTag.NEW_EPISODE.getTag())) {
                        textView.setText(R.string.program_label_new_releases_episode);
                    } else if (program.tags.contains(GenericProgramTag.NEW_SEASON.getTag())) {
                        textView.setText(R.string.program_label_new_releases_season);
                    } else if (program.tags.contains(GenericProgramTag.NEW_SERIES.getTag())) {
                        textView.setText(R.string.program_label_new_releases_series);
                    } else {
                        newReleaseView.setVisibility(View.GONE);
                    }
                }
            }

            if (program.tags.contains(GenericProgramTag.UNPUBLISHED.getTag())) {
                if (statusView != null) {
                    statusView.setVisibility(View.VISIBLE);
                    TextView textView = statusView.findViewById(R.id.item_card_view_status);
                    if (textView != null) {
                        textView.setText(R.string.text_status_unpublished);
                    }
                    TextView textViewDate = statusView.findViewById(R.id.item_card_view_status_date);
                    if (textViewDate != null) {
                        // The status date is cleared so a recycled view shows no stale date.
                        textViewDate.setText("");
                    }
                }
            }
        }
    }

    public static void showProgramLabels(final Context context, @Nullable GenericProgramModel program, @NonNull View... tagViews) {
        applyProgramTagsDefault(context, program, tagViews);
    }

    public static void showProgramLabelsWithStatus(final Context context, @Nullable GenericProgramModel program, @NonNull View... tagViews) {
        applyProgramTagsDefault(context, program, tagViews);
    }

    public static void applyProgramTagsWithFlag(final Context context, @Nullable GenericProgramModel program,
                                                final boolean useStreamStartDatetime, @NonNull View... tagViews) {
        applyProgramTags(context, program, null /*liveProgramWrap*/, useStreamStartDatetime, tagViews);
    }

    public static void applyProgramTagsDefault(final Context context, @Nullable GenericProgramModel program,
                                               @NonNull View... tagViews) {
        applyProgramTags(context, program, null /*liveProgramWrap*/, false /*useStreamStartDatetime*/, tagViews);
    }
}
