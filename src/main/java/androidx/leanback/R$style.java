/*
 * Holds named int constants for the Leanback and Compat text appearances, themes and widget
 * styles, grouped by prefix: TextAppearance, Theme and Widget. The fields are listed by name, not
 * by value, so the numbers rise unevenly down the list. Every field but one is a constant
 * expression set in its declaration. TextAppearance_Leanback_SearchTextEdit is set in the static
 * block at the end, so it only has its value once the class has been initialized.
 */
package androidx.leanback;

/**
 * A holder with only static fields; each field's value is distinct, so a value maps back to
 * exactly one name.
 */
public final class R$style {
    /**
     * Compat notification appearances run in steps of one, from 0x7f120103 for the plain entry to
     * 0x7f12010c for Title_Media, with each Media variant one above its base.
     */
    public static final int TextAppearance_Compat_Notification = 0x7f120103;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f120104;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f120105;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120106;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f120107;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f120108;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f120109;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f12010a;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f12010b;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f12010c;
    /**
     * Listing order is not numeric order: TextAppearance_LeanbackBase on the next line is
     * 0x7f120124, yet it sits between 0x7f12010d here and 0x7f12010e below, because its name sorts
     * before the underscore-suffixed names.
     */
    public static final int TextAppearance_Leanback = 0x7f12010d;
    public static final int TextAppearance_LeanbackBase = 0x7f120124;
    /**
     * The details, error, header and card appearances from here on keep rising by one per line, so
     * comparing two of these values tells their order in this list.
     */
    public static final int TextAppearance_Leanback_DetailsActionButton = 0x7f12010e;
    public static final int TextAppearance_Leanback_DetailsDescriptionBody = 0x7f12010f;
    public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle = 0x7f120110;
    public static final int TextAppearance_Leanback_DetailsDescriptionTitle = 0x7f120111;
    public static final int TextAppearance_Leanback_ErrorMessage = 0x7f120112;
    public static final int TextAppearance_Leanback_Header = 0x7f120113;
    public static final int TextAppearance_Leanback_Header_Section = 0x7f120114;
    public static final int TextAppearance_Leanback_ImageCardView = 0x7f120115;
    public static final int TextAppearance_Leanback_ImageCardView_Content = 0x7f120116;
    public static final int TextAppearance_Leanback_ImageCardView_Title = 0x7f120117;
    /**
     * The playback control and media list appearances continue the same run, 0x7f120118 through
     * 0x7f12011d.
     */
    public static final int TextAppearance_Leanback_PlaybackControlLabel = 0x7f120118;
    public static final int TextAppearance_Leanback_PlaybackControlsTime = 0x7f120119;
    public static final int TextAppearance_Leanback_PlaybackMediaItemDuration = 0x7f12011a;
    public static final int TextAppearance_Leanback_PlaybackMediaItemName = 0x7f12011b;
    public static final int TextAppearance_Leanback_PlaybackMediaItemNumber = 0x7f12011c;
    public static final int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 0x7f12011d;
    public static final int TextAppearance_Leanback_Row_Header = 0x7f12011e;
    public static final int TextAppearance_Leanback_Row_Header_Description = 0x7f12011f;
    public static final int TextAppearance_Leanback_Row_HoverCardDescription = 0x7f120120;
    public static final int TextAppearance_Leanback_Row_HoverCardTitle = 0x7f120121;
    /**
     * A blank final with no initializer, so it is not a constant expression: it cannot be a switch
     * case label or an annotation value. Other classes read it at run time, which triggers this
     * class's static initialization.
     */
    public static final int TextAppearance_Leanback_SearchTextEdit;
    /**
     * This is 0x7f120123, one above the 0x7f120122 that the static block gives to SearchTextEdit,
     * which fills the gap in the run after HoverCardTitle at 0x7f120121.
     */
    public static final int TextAppearance_Leanback_Title = 0x7f120123;
    /**
     * Theme values start at 0x7f120143. Theme_LeanbackBase is 0x7f12014d, the highest theme value,
     * though by name it is listed second.
     */
    public static final int Theme_Leanback = 0x7f120143;
    public static final int Theme_LeanbackBase = 0x7f12014d;
    public static final int Theme_Leanback_Browse = 0x7f120144;
    public static final int Theme_Leanback_Details = 0x7f120145;
    public static final int Theme_Leanback_Details_NoSharedElementTransition = 0x7f120146;
    /**
     * GuidedStepBase is 0x7f12014a, above both Half variants at 0x7f120148 and 0x7f120149, so its
     * place in the list does not match its value.
     */
    public static final int Theme_Leanback_GuidedStep = 0x7f120147;
    public static final int Theme_Leanback_GuidedStepBase = 0x7f12014a;
    public static final int Theme_Leanback_GuidedStep_Half = 0x7f120148;
    public static final int Theme_Leanback_GuidedStep_HalfBase = 0x7f120149;
    public static final int Theme_Leanback_Onboarding = 0x7f12014b;
    public static final int Theme_Leanback_VerticalGrid = 0x7f12014c;
    /**
     * The Widget group begins with the two Compat notification entries at 0x7f1201a3 and
     * 0x7f1201a4.
     */
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1201a3;
    public static final int Widget_Compat_NotificationActionText = 0x7f1201a4;
    /**
     * Widget_LeanbackBase on the next line is 0x7f1201f0, near the top of the range, while the
     * Leanback_ entries below start again at 0x7f1201a6.
     */
    public static final int Widget_Leanback = 0x7f1201a5;
    public static final int Widget_LeanbackBase = 0x7f1201f0;
    public static final int Widget_Leanback_BaseCardViewStyle = 0x7f1201a6;
    public static final int Widget_Leanback_DetailsActionButtonStyle = 0x7f1201a7;
    public static final int Widget_Leanback_DetailsActionButtonStyleBase = 0x7f1201a8;
    public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 0x7f1201a9;
    public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 0x7f1201aa;
    public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 0x7f1201ab;
    public static final int Widget_Leanback_ErrorMessageStyle = 0x7f1201ac;
    /**
     * Grid item styles, each with a VerticalGridView variant one above it, as with Headers and
     * Rows further down.
     */
    public static final int Widget_Leanback_GridItems = 0x7f1201ad;
    public static final int Widget_Leanback_GridItems_VerticalGridView = 0x7f1201ae;
    /**
     * Guidance styles run 0x7f1201af to 0x7f1201b3, and the guided action item and list styles
     * follow in the same run.
     */
    public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 0x7f1201af;
    public static final int Widget_Leanback_GuidanceContainerStyle = 0x7f1201b0;
    public static final int Widget_Leanback_GuidanceDescriptionStyle = 0x7f1201b1;
    public static final int Widget_Leanback_GuidanceIconStyle = 0x7f1201b2;
    public static final int Widget_Leanback_GuidanceTitleStyle = 0x7f1201b3;
    public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 0x7f1201b4;
    public static final int Widget_Leanback_GuidedActionItemChevronStyle = 0x7f1201b5;
    public static final int Widget_Leanback_GuidedActionItemContainerStyle = 0x7f1201b6;
    public static final int Widget_Leanback_GuidedActionItemContentStyle = 0x7f1201b7;
    public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 0x7f1201b8;
    public static final int Widget_Leanback_GuidedActionItemIconStyle = 0x7f1201b9;
    public static final int Widget_Leanback_GuidedActionItemTitleStyle = 0x7f1201ba;
    public static final int Widget_Leanback_GuidedActionsContainerStyle = 0x7f1201bb;
    public static final int Widget_Leanback_GuidedActionsListStyle = 0x7f1201bc;
    public static final int Widget_Leanback_GuidedActionsSelectorStyle = 0x7f1201bd;
    public static final int Widget_Leanback_GuidedButtonActionsListStyle = 0x7f1201be;
    public static final int Widget_Leanback_GuidedSubActionsListStyle = 0x7f1201bf;
    /**
     * Header and Headers are different entries, 0x7f1201c0 and 0x7f1201c2, so the trailing s
     * matters when picking a field.
     */
    public static final int Widget_Leanback_Header = 0x7f1201c0;
    public static final int Widget_Leanback_Header_Section = 0x7f1201c1;
    public static final int Widget_Leanback_Headers = 0x7f1201c2;
    public static final int Widget_Leanback_Headers_VerticalGridView = 0x7f1201c3;
    /**
     * ImageCardViewStyle is 0x7f1201ca, above all five ImageCardView_ sub-styles at 0x7f1201c5 to
     * 0x7f1201c9 that are listed after it.
     */
    public static final int Widget_Leanback_ImageCardView = 0x7f1201c4;
    public static final int Widget_Leanback_ImageCardViewStyle = 0x7f1201ca;
    public static final int Widget_Leanback_ImageCardView_BadgeStyle = 0x7f1201c5;
    public static final int Widget_Leanback_ImageCardView_ContentStyle = 0x7f1201c6;
    public static final int Widget_Leanback_ImageCardView_ImageStyle = 0x7f1201c7;
    public static final int Widget_Leanback_ImageCardView_InfoAreaStyle = 0x7f1201c8;
    public static final int Widget_Leanback_ImageCardView_TitleStyle = 0x7f1201c9;
    /**
     * Onboarding styles fill 0x7f1201cb to 0x7f1201d3 in list order, including the
     * StartButtonStyleBase entry.
     */
    public static final int Widget_Leanback_OnboardingDescriptionStyle = 0x7f1201cb;
    public static final int Widget_Leanback_OnboardingHeaderStyle = 0x7f1201cc;
    public static final int Widget_Leanback_OnboardingLogoStyle = 0x7f1201cd;
    public static final int Widget_Leanback_OnboardingMainIconStyle = 0x7f1201ce;
    public static final int Widget_Leanback_OnboardingNavigatorContainerStyle = 0x7f1201cf;
    public static final int Widget_Leanback_OnboardingPageIndicatorStyle = 0x7f1201d0;
    public static final int Widget_Leanback_OnboardingStartButtonStyle = 0x7f1201d1;
    public static final int Widget_Leanback_OnboardingStartButtonStyleBase = 0x7f1201d2;
    public static final int Widget_Leanback_OnboardingTitleStyle = 0x7f1201d3;
    /**
     * Playback control and media item styles continue in list order up to PlaybackRow at
     * 0x7f1201e1.
     */
    public static final int Widget_Leanback_PlaybackControlLabelStyle = 0x7f1201d4;
    public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 0x7f1201d5;
    public static final int Widget_Leanback_PlaybackControlsButtonStyle = 0x7f1201d6;
    public static final int Widget_Leanback_PlaybackControlsTimeStyle = 0x7f1201d7;
    public static final int Widget_Leanback_PlaybackMediaItemDetailsStyle = 0x7f1201d8;
    public static final int Widget_Leanback_PlaybackMediaItemDurationStyle = 0x7f1201d9;
    public static final int Widget_Leanback_PlaybackMediaItemNameStyle = 0x7f1201da;
    public static final int Widget_Leanback_PlaybackMediaItemNumberStyle = 0x7f1201db;
    public static final int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 0x7f1201dc;
    public static final int Widget_Leanback_PlaybackMediaItemRowStyle = 0x7f1201dd;
    public static final int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 0x7f1201de;
    public static final int Widget_Leanback_PlaybackMediaListHeaderStyle = 0x7f1201df;
    public static final int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 0x7f1201e0;
    public static final int Widget_Leanback_PlaybackRow = 0x7f1201e1;
    public static final int Widget_Leanback_Row = 0x7f1201e2;
    public static final int Widget_Leanback_Row_Header = 0x7f1201e3;
    /**
     * HeaderDock is 0x7f1201e5 but is listed before Header_Description at 0x7f1201e4.
     */
    public static final int Widget_Leanback_Row_HeaderDock = 0x7f1201e5;
    public static final int Widget_Leanback_Row_Header_Description = 0x7f1201e4;
    public static final int Widget_Leanback_Row_HorizontalGridView = 0x7f1201e6;
    public static final int Widget_Leanback_Row_HoverCardDescription = 0x7f1201e7;
    public static final int Widget_Leanback_Row_HoverCardTitle = 0x7f1201e8;
    public static final int Widget_Leanback_Rows = 0x7f1201e9;
    public static final int Widget_Leanback_Rows_VerticalGridView = 0x7f1201ea;
    /**
     * SearchOrbViewStyle is 0x7f1201eb, and the Title entries follow from 0x7f1201ec.
     */
    public static final int Widget_Leanback_SearchOrbViewStyle = 0x7f1201eb;
    public static final int Widget_Leanback_Title = 0x7f1201ec;
    /**
     * TitleView is 0x7f1201ef, above Title_Icon and Title_Text at 0x7f1201ed and 0x7f1201ee, which
     * are listed after it.
     */
    public static final int Widget_Leanback_TitleView = 0x7f1201ef;
    public static final int Widget_Leanback_Title_Icon = 0x7f1201ed;
    public static final int Widget_Leanback_Title_Text = 0x7f1201ee;
    /**
     * The highest value in the class, 0x7f1201f3.
     */
    public static final int Widget_Support_CoordinatorLayout = 0x7f1201f3;

    static {
        // The only write to this field. Java requires a blank static final to be assigned exactly
        // once in a static initializer, so removing or repeating this line stops the class from
        // compiling.
        TextAppearance_Leanback_SearchTextEdit = 0x7f120122;
    }
}
