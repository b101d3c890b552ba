/*
 * Maps custom view attributes to integer positions. Each int[] array near the end lists the
 * attribute ids for one group, mostly R.attr references and a few numeric literals. Each int field
 * named Group_attr holds the position of that attribute inside the Group array, so an array and
 * its index fields must agree slot for slot. All members are static and get their values once,
 * when the class is initialized; nothing here reads or computes them. Some attributes, such as the
 * zjun_ colours, radius and arc_origin, appear in several arrays at different positions.
 */
package com.branoza.GalriDex;

/**
 * Declared abstract and holding only static members, so it is never instantiated and is used only
 * through its fields. Being abstract does not stop other classes from reading or assigning those
 * fields.
 */
public abstract class R$styleable {
    /**
     * Has no initializer, so Java gives it the default 0. That is the only valid slot in the
     * one-element AHBottomNavigationBehavior_Params array.
     */
    public static int AHBottomNavigationBehavior_Params_tabLayoutId;
    /**
     * Defaults to 0 in the same way. AspectRatioView holds only R.attr.view_aspectRatio, so any
     * index other than 0 would be out of range for that array.
     */
    public static int AspectRatioView_view_aspectRatio;
    /**
     * AvatarImageBehavior indices 0 to 5 follow the six entries of its array in name order, so
     * finalHeight and finalYPosition come before every start attribute.
     */
    public static int AvatarImageBehavior_finalHeight = 0;
    public static int AvatarImageBehavior_finalYPosition = 1;
    public static int AvatarImageBehavior_startHeight = 2;
    public static int AvatarImageBehavior_startToolbarPosition = 3;
    public static int AvatarImageBehavior_startXPosition = 4;
    public static int AvatarImageBehavior_startYPosition = 5;
    /**
     * Left at the default 0 while its three siblings are set to 1 to 3 explicitly. The effect is
     * the same as writing = 0, and it lines up with R.attr.avatarSize at slot 0 of AvatarView.
     */
    public static int AvatarView_avatarSize;
    public static int AvatarView_avatarSrc = 1;
    public static int AvatarView_labelSrc = 2;
    public static int AvatarView_showLabel = 3;
    /**
     * Slot 0 of BubbleSeekBar is a numeric literal rather than an R.attr reference, and this field
     * is the name that points at it. The 34 bsb_ fields that follow take slots 1 to 34, so the
     * array has 35 entries and the last valid index is 34.
     */
    public static int BubbleSeekBar_android_enabled = 0;
    public static int BubbleSeekBar_bsb_always_show_bubble = 1;
    public static int BubbleSeekBar_bsb_always_show_bubble_delay = 2;
    public static int BubbleSeekBar_bsb_anim_duration = 3;
    public static int BubbleSeekBar_bsb_auto_adjust_section_mark = 4;
    public static int BubbleSeekBar_bsb_bubble_color = 5;
    public static int BubbleSeekBar_bsb_bubble_text_color = 6;
    public static int BubbleSeekBar_bsb_bubble_text_size = 7;
    public static int BubbleSeekBar_bsb_hide_bubble = 8;
    public static int BubbleSeekBar_bsb_is_float_type = 9;
    /**
     * bsb_max (10) comes before bsb_min (11) because the slots follow name order rather than a
     * min-then-max reading order. Code that reads both must use these two fields and not assume
     * min comes first.
     */
    public static int BubbleSeekBar_bsb_max = 10;
    public static int BubbleSeekBar_bsb_min = 11;
    public static int BubbleSeekBar_bsb_progress = 12;
    public static int BubbleSeekBar_bsb_rtl = 13;
    public static int BubbleSeekBar_bsb_second_track_color = 14;
    public static int BubbleSeekBar_bsb_second_track_size = 15;
    public static int BubbleSeekBar_bsb_section_count = 16;
    public static int BubbleSeekBar_bsb_section_text_color = 17;
    public static int BubbleSeekBar_bsb_section_text_interval = 18;
    public static int BubbleSeekBar_bsb_section_text_position = 19;
    public static int BubbleSeekBar_bsb_section_text_size = 20;
    public static int BubbleSeekBar_bsb_seek_by_section = 21;
    public static int BubbleSeekBar_bsb_seek_step_section = 22;
    public static int BubbleSeekBar_bsb_show_progress_in_float = 23;
    public static int BubbleSeekBar_bsb_show_section_mark = 24;
    public static int BubbleSeekBar_bsb_show_section_text = 25;
    public static int BubbleSeekBar_bsb_show_thumb_text = 26;
    public static int BubbleSeekBar_bsb_thumb_color = 27;
    public static int BubbleSeekBar_bsb_thumb_radius = 28;
    public static int BubbleSeekBar_bsb_thumb_radius_on_dragging = 29;
    public static int BubbleSeekBar_bsb_thumb_text_color = 30;
    public static int BubbleSeekBar_bsb_thumb_text_size = 31;
    public static int BubbleSeekBar_bsb_touch_to_seek = 32;
    public static int BubbleSeekBar_bsb_track_color = 33;
    public static int BubbleSeekBar_bsb_track_size = 34;
    /**
     * Two slots, 0 and 1, matching the two entries of ButtonBarContainerTheme: the button style
     * first, then the bar style.
     */
    public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
    public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    /**
     * CircleImageView indices 0 to 3 match border_color, border_overlay, border_width and
     * fill_color, in that order, in the CircleImageView array.
     */
    public static int CircleImageView_civ_border_color = 0;
    public static int CircleImageView_civ_border_overlay = 1;
    public static int CircleImageView_civ_border_width = 2;
    public static int CircleImageView_civ_fill_color = 3;
    /**
     * These are declared out of numeric order: background is 1 and orientation is 0. Slots 0 and 1
     * of CirclePageIndicator are numeric literals, and these two fields are the only names given
     * to them. Swapping the two values would read each slot under the other name.
     */
    public static int CirclePageIndicator_android_background = 1;
    public static int CirclePageIndicator_android_orientation = 0;
    public static int CirclePageIndicator_centered = 2;
    public static int CirclePageIndicator_fillColor = 3;
    public static int CirclePageIndicator_pageColor = 4;
    /**
     * R.attr.radius is also slot 0 of RoundedCornerImageView, so the same attribute is index 5
     * here and index 0 there. Each view must use the field with its own prefix. radius1 at 6 is a
     * separate attribute.
     */
    public static int CirclePageIndicator_radius = 5;
    public static int CirclePageIndicator_radius1 = 6;
    public static int CirclePageIndicator_snap = 7;
    public static int CirclePageIndicator_strokeColor = 8;
    public static int CirclePageIndicator_strokeWidth = 9;
    /**
     * CircleProgressBar, CircularProgressBar and CountdownButton have parallel attributes with the
     * suffixes 2, none and 1 (max2, max, max1). Each suffix is a distinct R.attr, so the three
     * views do not share values. Their indices also differ: progressbarColor2 is 4,
     * progressbarColor is 5 and progressbarColor1 is 4.
     */
    public static int CircleProgressBar_max2 = 0;
    public static int CircleProgressBar_min2 = 1;
    public static int CircleProgressBar_progress2 = 2;
    public static int CircleProgressBar_progressBarThickness2 = 3;
    public static int CircleProgressBar_progressbarColor2 = 4;
    /**
     * CircularProgressBar has eight slots, 0 to 7. progressBackgroundColor at 3 has no counterpart
     * in CircleProgressBar, which pushes the later indices up by one: thickness is 3 there but 4
     * here.
     */
    public static int CircularProgressBar_max = 0;
    public static int CircularProgressBar_min = 1;
    public static int CircularProgressBar_progress = 2;
    public static int CircularProgressBar_progressBackgroundColor = 3;
    public static int CircularProgressBar_progressBarThickness = 4;
    public static int CircularProgressBar_progressbarColor = 5;
    public static int CircularProgressBar_showOnlyProgressCircle = 6;
    public static int CircularProgressBar_showPercentages = 7;
    /**
     * CircularProgressView indices 0 to 10 are sorted by name. The five anim attributes therefore
     * fill 0 to 4, ahead of color at 5, and thickness comes last at 10.
     */
    public static int CircularProgressView_cpv_animAutostart = 0;
    public static int CircularProgressView_cpv_animDuration = 1;
    public static int CircularProgressView_cpv_animSteps = 2;
    public static int CircularProgressView_cpv_animSwoopDuration = 3;
    public static int CircularProgressView_cpv_animSyncDuration = 4;
    public static int CircularProgressView_cpv_color = 5;
    public static int CircularProgressView_cpv_indeterminate = 6;
    public static int CircularProgressView_cpv_maxProgress = 7;
    public static int CircularProgressView_cpv_progress = 8;
    public static int CircularProgressView_cpv_startAngle = 9;
    public static int CircularProgressView_cpv_thickness = 10;
    /**
     * CountdownButton has six slots. Slots 0 to 4 have the same layout as CircleProgressBar's
     * five, and showPercentages1 is added at 5.
     */
    public static int CountdownButton_max1 = 0;
    public static int CountdownButton_min1 = 1;
    public static int CountdownButton_progress1 = 2;
    public static int CountdownButton_progressBarThickness1 = 3;
    public static int CountdownButton_progressbarColor1 = 4;
    public static int CountdownButton_showPercentages1 = 5;
    /**
     * Single slot, because ExpandableTextView holds only R.attr.trimLength.
     */
    public static int ExpandableTextView_trimLength = 0;
    /**
     * FlowLayout indices 0 to 7. The six fl-prefixed attributes take 0 to 5, and the unprefixed
     * itemSpacing and lineSpacing follow at 6 and 7, as in the FlowLayout array.
     */
    public static int FlowLayout_flChildSpacing = 0;
    public static int FlowLayout_flChildSpacingForLastRow = 1;
    public static int FlowLayout_flFlow = 2;
    public static int FlowLayout_flMaxRows = 3;
    public static int FlowLayout_flRowSpacing = 4;
    public static int FlowLayout_flRtl = 5;
    public static int FlowLayout_itemSpacing = 6;
    public static int FlowLayout_lineSpacing = 7;
    /**
     * GalriDexButton indices 0 to 8. The four drawable sides sit at 4 to 7 in the order Bottom,
     * Left, Right, Top, not in reading order, so always index them by field name.
     */
    public static int GalriDexButton_buttonColor = 0;
    public static int GalriDexButton_buttonFont = 1;
    public static int GalriDexButton_buttonPadding = 2;
    public static int GalriDexButton_buttonShape = 3;
    public static int GalriDexButton_drawableBottom = 4;
    public static int GalriDexButton_drawableLeft = 5;
    public static int GalriDexButton_drawableRight = 6;
    public static int GalriDexButton_drawableTop = 7;
    public static int GalriDexButton_isSolid = 8;
    /**
     * GalriDexEditText has 57 attributes, indexed 0 to 56. The error_, input_ and label_ groups each
     * take a contiguous run: error_ 1 to 16, input_ 24 to 39, label_ 40 to 55. Inserting an
     * attribute inside any group renumbers everything after it, including maxLength at 56.
     */
    public static int GalriDexEditText_digits = 0;
    public static int GalriDexEditText_error_font_color = 1;
    public static int GalriDexEditText_error_font_size = 2;
    public static int GalriDexEditText_error_gravity = 3;
    public static int GalriDexEditText_error_height = 4;
    public static int GalriDexEditText_error_margin = 5;
    public static int GalriDexEditText_error_margin_bottom = 6;
    public static int GalriDexEditText_error_margin_left = 7;
    public static int GalriDexEditText_error_margin_right = 8;
    public static int GalriDexEditText_error_margin_top = 9;
    public static int GalriDexEditText_error_padding = 10;
    public static int GalriDexEditText_error_padding_bottom = 11;
    public static int GalriDexEditText_error_padding_left = 12;
    public static int GalriDexEditText_error_padding_right = 13;
    public static int GalriDexEditText_error_padding_top = 14;
    public static int GalriDexEditText_error_text = 15;
    public static int GalriDexEditText_error_width = 16;
    /**
     * hint (17) and imeOptions (18) sit between the end of the error_ run at 16 and the
     * inputDrawable attributes at 19.
     */
    public static int GalriDexEditText_hint = 17;
    public static int GalriDexEditText_imeOptions = 18;
    /**
     * The four inputDrawable sides at 19 to 22 and inputType at 23 come before input_font_color at
     * 24, because uppercase letters sort ahead of the underscore in this ordering.
     */
    public static int GalriDexEditText_inputDrawableBottom = 19;
    public static int GalriDexEditText_inputDrawableLeft = 20;
    public static int GalriDexEditText_inputDrawableRight = 21;
    public static int GalriDexEditText_inputDrawableTop = 22;
    public static int GalriDexEditText_inputType = 23;
    public static int GalriDexEditText_input_font_color = 24;
    public static int GalriDexEditText_input_font_size = 25;
    public static int GalriDexEditText_input_gravity = 26;
    public static int GalriDexEditText_input_height = 27;
    public static int GalriDexEditText_input_margin = 28;
    public static int GalriDexEditText_input_margin_bottom = 29;
    public static int GalriDexEditText_input_margin_left = 30;
    public static int GalriDexEditText_input_margin_right = 31;
    public static int GalriDexEditText_input_margin_top = 32;
    public static int GalriDexEditText_input_padding = 33;
    public static int GalriDexEditText_input_padding_bottom = 34;
    public static int GalriDexEditText_input_padding_left = 35;
    public static int GalriDexEditText_input_padding_right = 36;
    public static int GalriDexEditText_input_padding_top = 37;
    public static int GalriDexEditText_input_text = 38;
    public static int GalriDexEditText_input_width = 39;
    public static int GalriDexEditText_label_font_color = 40;
    public static int GalriDexEditText_label_font_size = 41;
    public static int GalriDexEditText_label_gravity = 42;
    public static int GalriDexEditText_label_height = 43;
    public static int GalriDexEditText_label_margin = 44;
    public static int GalriDexEditText_label_margin_bottom = 45;
    public static int GalriDexEditText_label_margin_left = 46;
    public static int GalriDexEditText_label_margin_right = 47;
    public static int GalriDexEditText_label_margin_top = 48;
    public static int GalriDexEditText_label_padding = 49;
    public static int GalriDexEditText_label_padding_bottom = 50;
    public static int GalriDexEditText_label_padding_left = 51;
    public static int GalriDexEditText_label_padding_right = 52;
    public static int GalriDexEditText_label_padding_top = 53;
    public static int GalriDexEditText_label_text = 54;
    public static int GalriDexEditText_label_width = 55;
    public static int GalriDexEditText_maxLength = 56;
    /**
     * GalriDexRadioGroup has three slots that mirror its array: selection at 0, left text at 1,
     * right text at 2.
     */
    public static int GalriDexRadioGroup_radio_selection = 0;
    public static int GalriDexRadioGroup_radio_text_left = 1;
    public static int GalriDexRadioGroup_radio_text_right = 2;
    /**
     * Single slot in GalriDexTextView, holding galridexFontType.
     */
    public static int GalriDexTextView_galridexFontType = 0;
    /**
     * Gauge indices 0 to 24 cover the sv_ attributes in the Gauge array. Speedometer also uses sv_
     * names but has its own array numbered from 0. So Gauge_sv_textSize (14) and
     * Speedometer_sv_tickNumber (14) share a number but index different arrays.
     */
    public static int Gauge_sv_accelerate = 0;
    public static int Gauge_sv_decelerate = 1;
    /**
     * lowSpeedPercent (2), maxSpeed (3), mediumSpeedPercent (4) and minSpeed (5) interleave
     * because of name order. As with bsb_max and bsb_min, max comes before min here.
     */
    public static int Gauge_sv_lowSpeedPercent = 2;
    public static int Gauge_sv_maxSpeed = 3;
    public static int Gauge_sv_mediumSpeedPercent = 4;
    public static int Gauge_sv_minSpeed = 5;
    public static int Gauge_sv_speedTextColor = 6;
    public static int Gauge_sv_speedTextFormat = 7;
    public static int Gauge_sv_speedTextPadding = 8;
    public static int Gauge_sv_speedTextPosition = 9;
    public static int Gauge_sv_speedTextSize = 10;
    public static int Gauge_sv_speedTextTypeface = 11;
    public static int Gauge_sv_textColor = 12;
    public static int Gauge_sv_textRightToLeft = 13;
    public static int Gauge_sv_textSize = 14;
    public static int Gauge_sv_textTypeface = 15;
    public static int Gauge_sv_tickTextFormat = 16;
    public static int Gauge_sv_trembleDegree = 17;
    public static int Gauge_sv_trembleDuration = 18;
    public static int Gauge_sv_unit = 19;
    public static int Gauge_sv_unitSpeedInterval = 20;
    public static int Gauge_sv_unitTextColor = 21;
    public static int Gauge_sv_unitTextSize = 22;
    public static int Gauge_sv_unitUnderSpeedText = 23;
    public static int Gauge_sv_withTremble = 24;
    /**
     * HomeDatePicker indices 0 to 12 follow its array. The disabled and selected background
     * drawables sit at 3 and 7, each just before the colour attributes with the same prefix (4,
     * and 8 to 9).
     */
    public static int HomeDatePicker_backgroundDrawable = 0;
    public static int HomeDatePicker_baseColor = 1;
    public static int HomeDatePicker_baseTextColor = 2;
    public static int HomeDatePicker_disabledBackgroundDrawable = 3;
    public static int HomeDatePicker_disabledTextColor = 4;
    public static int HomeDatePicker_habitType = 5;
    public static int HomeDatePicker_screen = 6;
    public static int HomeDatePicker_selectedBackgroundDrawable = 7;
    public static int HomeDatePicker_selectedColor = 8;
    public static int HomeDatePicker_selectedTextColor = 9;
    public static int HomeDatePicker_selectionIcon = 10;
    public static int HomeDatePicker_showFullDate = 11;
    public static int HomeDatePicker_showTitle = 12;
    /**
     * LoadingDotsView has the indicator attributes at 0 and 1, then the size bounds maxHeight,
     * maxWidth, minHeight and minWidth at 2 to 5.
     */
    public static int LoadingDotsView_indicatorColor = 0;
    public static int LoadingDotsView_indicatorName = 1;
    public static int LoadingDotsView_maxHeight = 2;
    public static int LoadingDotsView_maxWidth = 3;
    public static int LoadingDotsView_minHeight = 4;
    public static int LoadingDotsView_minWidth = 5;
    /**
     * MoneySelectRuleView indices 0 to 15 are msrv_ attributes and 16 to 19 are zjun_ attributes.
     * zjun_bgColor is 16 here, 12 in RuleView and 11 in TimeRuleView. Reading this view with a
     * RuleView field would pick the wrong slot: index 12 here is msrv_maxValue.
     */
    public static int MoneySelectRuleView_msrv_balanceGap = 0;
    public static int MoneySelectRuleView_msrv_balanceText = 1;
    public static int MoneySelectRuleView_msrv_balanceTextSize = 2;
    public static int MoneySelectRuleView_msrv_balanceValue = 3;
    public static int MoneySelectRuleView_msrv_currentValue = 4;
    public static int MoneySelectRuleView_msrv_gradationHeight = 5;
    public static int MoneySelectRuleView_msrv_gradationLongLen = 6;
    public static int MoneySelectRuleView_msrv_gradationLongWidth = 7;
    public static int MoneySelectRuleView_msrv_gradationShortLen = 8;
    public static int MoneySelectRuleView_msrv_gradationShortWidth = 9;
    public static int MoneySelectRuleView_msrv_gradationTextSize = 10;
    public static int MoneySelectRuleView_msrv_gradationValueGap = 11;
    public static int MoneySelectRuleView_msrv_maxValue = 12;
    public static int MoneySelectRuleView_msrv_unitGap = 13;
    public static int MoneySelectRuleView_msrv_valuePerCount = 14;
    public static int MoneySelectRuleView_msrv_valueUnit = 15;
    /**
     * Only four zjun_ entries here. indicatorLineWidth and textSize are absent, though RuleView
     * carries them at 15 and 17.
     */
    public static int MoneySelectRuleView_zjun_bgColor = 16;
    public static int MoneySelectRuleView_zjun_gradationColor = 17;
    public static int MoneySelectRuleView_zjun_indicatorLineColor = 18;
    public static int MoneySelectRuleView_zjun_textColor = 19;
    /**
     * MyScaleView indices 0 to 8. maxVal (4) comes before minVal (5) in name order, and
     * pointerResourceId sits at 6.
     */
    public static int MyScaleView_displayCurrentValue = 0;
    public static int MyScaleView_displayUnits = 1;
    public static int MyScaleView_galridexScaleType = 2;
    public static int MyScaleView_initialPosition = 3;
    public static int MyScaleView_maxVal = 4;
    public static int MyScaleView_minVal = 5;
    public static int MyScaleView_pointerResourceId = 6;
    public static int MyScaleView_unitNamePrimary = 7;
    public static int MyScaleView_unitNameSecondary = 8;
    /**
     * NumberProgressBar indices 0 to 9. The reached and unreached bar heights are at 2 and 8,
     * separated by the four text attributes at 4 to 7.
     */
    public static int NumberProgressBar_progress_current = 0;
    public static int NumberProgressBar_progress_max = 1;
    public static int NumberProgressBar_progress_reached_bar_height = 2;
    public static int NumberProgressBar_progress_reached_color = 3;
    public static int NumberProgressBar_progress_text_color = 4;
    public static int NumberProgressBar_progress_text_offset = 5;
    public static int NumberProgressBar_progress_text_size = 6;
    public static int NumberProgressBar_progress_text_visibility = 7;
    public static int NumberProgressBar_progress_unreached_bar_height = 8;
    public static int NumberProgressBar_progress_unreached_color = 9;
    /**
     * ParallaxScrollView indices 0 to 4 match alpha_factor, circular_parallax,
     * inner_parallax_factor, parallax_factor and parallax_views_num.
     */
    public static int ParallaxScrollView_alpha_factor = 0;
    public static int ParallaxScrollView_circular_parallax = 1;
    public static int ParallaxScrollView_inner_parallax_factor = 2;
    public static int ParallaxScrollView_parallax_factor = 3;
    public static int ParallaxScrollView_parallax_views_num = 4;
    /**
     * ParticipantView has five slots, from identity at 0 to type at 4.
     */
    public static int ParticipantView_identity = 0;
    public static int ParticipantView_mirror = 1;
    public static int ParticipantView_overlaySurface = 2;
    public static int ParticipantView_state = 3;
    public static int ParticipantView_type = 4;
    /**
     * Single slot in PhotoEditorView, holding photo_src.
     */
    public static int PhotoEditorView_photo_src = 0;
    /**
     * ProgressSpeedometer uses sva_ names in its own two-entry array, separate from the sv_ arrays
     * of Gauge and Speedometer.
     */
    public static int ProgressSpeedometer_sva_pointerColor = 0;
    public static int ProgressSpeedometer_sva_withPointer = 1;
    /**
     * RangeBarPreference indices 0 to 6. endKey and endTick (0, 1) come before startKey and
     * startTick (5, 6), with entries, height and pinRadius in between, so the start and end pairs
     * are not adjacent.
     */
    public static int RangeBarPreference_endKey = 0;
    public static int RangeBarPreference_endTick = 1;
    public static int RangeBarPreference_entries = 2;
    public static int RangeBarPreference_height = 3;
    public static int RangeBarPreference_pinRadius = 4;
    public static int RangeBarPreference_startKey = 5;
    public static int RangeBarPreference_startTick = 6;
    /**
     * RoundedCornerImageView holds R.attr.radius at slot 0. That is the same attribute
     * CirclePageIndicator holds at slot 5.
     */
    public static int RoundedCornerImageView_radius = 0;
    /**
     * RuleView indices 0 to 11 are gv_ attributes and 12 to 17 are zjun_ ones. Of the three rule
     * views, it is the only one with zjun_textSize, at 17.
     */
    public static int RuleView_gv_currentValue = 0;
    public static int RuleView_gv_gradationGap = 1;
    public static int RuleView_gv_gradationNumberGap = 2;
    public static int RuleView_gv_gradationUnit = 3;
    public static int RuleView_gv_indicatorLineLen = 4;
    public static int RuleView_gv_longGradationLen = 5;
    public static int RuleView_gv_longLineWidth = 6;
    public static int RuleView_gv_maxValue = 7;
    public static int RuleView_gv_minValue = 8;
    public static int RuleView_gv_numberPerCount = 9;
    public static int RuleView_gv_shortGradationLen = 10;
    public static int RuleView_gv_shortLineWidth = 11;
    /**
     * zjun_bgColor through zjun_textSize run from 12 to 17 here. The same R.attr ids appear in
     * MoneySelectRuleView and TimeRuleView at other positions.
     */
    public static int RuleView_zjun_bgColor = 12;
    public static int RuleView_zjun_gradationColor = 13;
    public static int RuleView_zjun_indicatorLineColor = 14;
    public static int RuleView_zjun_indicatorLineWidth = 15;
    public static int RuleView_zjun_textColor = 16;
    public static int RuleView_zjun_textSize = 17;
    /**
     * SeekBarRangedView indices 0 to 12. currentMax (2) comes before currentMin (3), and maxRange
     * (4) before minRange (5), so in each pair max is first and min follows it by one.
     */
    public static int SeekBarRangedView_backgroundHeight = 0;
    public static int SeekBarRangedView_bgColor = 1;
    public static int SeekBarRangedView_currentMax = 2;
    public static int SeekBarRangedView_currentMin = 3;
    public static int SeekBarRangedView_maxRange = 4;
    public static int SeekBarRangedView_minRange = 5;
    public static int SeekBarRangedView_progressColor = 6;
    public static int SeekBarRangedView_progressHeight = 7;
    public static int SeekBarRangedView_rounded = 8;
    public static int SeekBarRangedView_showText = 9;
    public static int SeekBarRangedView_thumbNormalResource = 10;
    public static int SeekBarRangedView_thumbPressedResource = 11;
    public static int SeekBarRangedView_thumbsResource = 12;
    /**
     * ShapedImageView indices 0 to 3 for round_radius, shape_mode, stroke_color and stroke_width.
     */
    public static int ShapedImageView_round_radius = 0;
    public static int ShapedImageView_shape_mode = 1;
    public static int ShapedImageView_stroke_color = 2;
    public static int ShapedImageView_stroke_width = 3;
    /**
     * ShimmerRecyclerView indices 0 to 8, each a shimmer_demo_ attribute in its array order.
     */
    public static int ShimmerRecyclerView_shimmer_demo_angle = 0;
    public static int ShimmerRecyclerView_shimmer_demo_child_count = 1;
    public static int ShimmerRecyclerView_shimmer_demo_duration = 2;
    public static int ShimmerRecyclerView_shimmer_demo_grid_child_count = 3;
    public static int ShimmerRecyclerView_shimmer_demo_layout = 4;
    public static int ShimmerRecyclerView_shimmer_demo_layout_manager_type = 5;
    public static int ShimmerRecyclerView_shimmer_demo_reverse_animation = 6;
    public static int ShimmerRecyclerView_shimmer_demo_shimmer_color = 7;
    public static int ShimmerRecyclerView_shimmer_demo_view_holder_item_background = 8;
    /**
     * Single slot in SpeedProgressView, holding meter_size.
     */
    public static int SpeedProgressView_meter_size = 0;
    /**
     * Speedometer indices 0 to 17. endDegree at 2 and startDegree at 13 are far apart, and the
     * speed colours sit at 8 for low, 10 for medium and 3 for high.
     */
    public static int Speedometer_sv_backgroundCircleColor = 0;
    public static int Speedometer_sv_cutPadding = 1;
    public static int Speedometer_sv_endDegree = 2;
    public static int Speedometer_sv_highSpeedColor = 3;
    public static int Speedometer_sv_indicator = 4;
    public static int Speedometer_sv_indicatorColor = 5;
    public static int Speedometer_sv_indicatorLightColor = 6;
    public static int Speedometer_sv_indicatorWidth = 7;
    public static int Speedometer_sv_lowSpeedColor = 8;
    public static int Speedometer_sv_markColor = 9;
    public static int Speedometer_sv_mediumSpeedColor = 10;
    public static int Speedometer_sv_speedometerMode = 11;
    public static int Speedometer_sv_speedometerWidth = 12;
    public static int Speedometer_sv_startDegree = 13;
    public static int Speedometer_sv_tickNumber = 14;
    public static int Speedometer_sv_tickPadding = 15;
    public static int Speedometer_sv_tickRotation = 16;
    public static int Speedometer_sv_withIndicatorLight = 17;
    /**
     * StatsView has the label attributes at 0 to 2 and the stat attributes at 3 to 5. Both follow
     * the same base, Color, Size pattern, so each stat index is its label index plus 3.
     */
    public static int StatsView_label = 0;
    public static int StatsView_labelColor = 1;
    public static int StatsView_labelSize = 2;
    public static int StatsView_stat = 3;
    public static int StatsView_statColor = 4;
    public static int StatsView_statSize = 5;
    /**
     * StepProgressView indices 0 to 12, with currentProgress first at 0 and totalProgress last at
     * 12. progressbarColor3 at 7 is its own attribute, separate from the unsuffixed, 1 and 2
     * variants.
     */
    public static int StepProgressView_currentProgress = 0;
    public static int StepProgressView_markerColor = 1;
    public static int StepProgressView_markerWidth = 2;
    public static int StepProgressView_markers = 3;
    public static int StepProgressView_progressBarHeight = 4;
    public static int StepProgressView_progressBarWidth = 5;
    public static int StepProgressView_progressbarBackgroundColor = 6;
    public static int StepProgressView_progressbarColor3 = 7;
    public static int StepProgressView_textColor = 8;
    public static int StepProgressView_textFont = 9;
    public static int StepProgressView_textMargin = 10;
    public static int StepProgressView_textSize = 11;
    public static int StepProgressView_totalProgress = 12;
    /**
     * SwipeStack indices 0 to 10 follow its array. The stack_ attributes take 5 to 8 and the
     * swipe_ ones 9 and 10.
     */
    public static int SwipeStack_allowed_swipe_directions = 0;
    public static int SwipeStack_animation_duration = 1;
    public static int SwipeStack_disable_hw_acceleration = 2;
    public static int SwipeStack_isListCircular = 3;
    public static int SwipeStack_scale_factor = 4;
    public static int SwipeStack_stack_rotation = 5;
    public static int SwipeStack_stack_size = 6;
    public static int SwipeStack_stack_spacing = 7;
    public static int SwipeStack_stack_visible_from = 8;
    public static int SwipeStack_swipe_opacity = 9;
    public static int SwipeStack_swipe_rotation = 10;
    /**
     * SymmetricProgressBar has three slots: colors, duration and interpolator.
     */
    public static int SymmetricProgressBar_colors = 0;
    public static int SymmetricProgressBar_duration = 1;
    public static int SymmetricProgressBar_interpolator = 2;
    /**
     * Themes has one slot, for numberProgressBarStyle.
     */
    public static int Themes_numberProgressBarStyle = 0;
    /**
     * TimeRuleView indices 0 to 10 are trv_ attributes and 11 to 14 are zjun_ ones. It has no
     * zjun_textColor or zjun_textSize, so its array has 15 entries.
     */
    public static int TimeRuleView_trv_currentTime = 0;
    public static int TimeRuleView_trv_gradationTextColor = 1;
    public static int TimeRuleView_trv_gradationTextGap = 2;
    public static int TimeRuleView_trv_gradationTextSize = 3;
    public static int TimeRuleView_trv_gradationWidth = 4;
    public static int TimeRuleView_trv_hourLen = 5;
    public static int TimeRuleView_trv_indicatorTriangleSideLen = 6;
    public static int TimeRuleView_trv_minuteLen = 7;
    public static int TimeRuleView_trv_partColor = 8;
    public static int TimeRuleView_trv_partHeight = 9;
    public static int TimeRuleView_trv_secondLen = 10;
    public static int TimeRuleView_zjun_bgColor = 11;
    public static int TimeRuleView_zjun_gradationColor = 12;
    public static int TimeRuleView_zjun_indicatorLineColor = 13;
    public static int TimeRuleView_zjun_indicatorLineWidth = 14;
    /**
     * TriangleLabelView indices 0 to 12. The primary text attributes take 5 to 8 and the secondary
     * ones 9 to 12, so each secondary index is its primary counterpart plus 4, for example
     * primaryTextSize 7 and secondaryTextSize 11.
     */
    public static int TriangleLabelView_backgroundColor = 0;
    public static int TriangleLabelView_corner = 1;
    public static int TriangleLabelView_labelBottomPadding = 2;
    public static int TriangleLabelView_labelCenterPadding = 3;
    public static int TriangleLabelView_labelTopPadding = 4;
    public static int TriangleLabelView_primaryText = 5;
    public static int TriangleLabelView_primaryTextColor = 6;
    public static int TriangleLabelView_primaryTextSize = 7;
    public static int TriangleLabelView_primaryTextStyle = 8;
    public static int TriangleLabelView_secondaryText = 9;
    public static int TriangleLabelView_secondaryTextColor = 10;
    public static int TriangleLabelView_secondaryTextSize = 11;
    public static int TriangleLabelView_secondaryTextStyle = 12;
    /**
     * ViewPagerIndicator indices 0 to 5, one for each indicator style attribute in the array.
     */
    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
    public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    /**
     * ZigzagView indices 0 to 10. The six padding attributes take 3 to 8, with the plain
     * zigzagPadding at 3 before its Bottom, Content, Left, Right and Top variants.
     */
    public static int ZigzagView_zigzagBackgroundColor = 0;
    public static int ZigzagView_zigzagElevation = 1;
    public static int ZigzagView_zigzagHeight = 2;
    public static int ZigzagView_zigzagPadding = 3;
    public static int ZigzagView_zigzagPaddingBottom = 4;
    public static int ZigzagView_zigzagPaddingContent = 5;
    public static int ZigzagView_zigzagPaddingLeft = 6;
    public static int ZigzagView_zigzagPaddingRight = 7;
    public static int ZigzagView_zigzagPaddingTop = 8;
    public static int ZigzagView_zigzagShadowAlpha = 9;
    public static int ZigzagView_zigzagSides = 10;
    /**
     * arc_ArcLayout_Layout and arc_ArcLayout are separate arrays that both contain
     * R.attr.arc_origin: index 1 in the Layout array and index 3 in arc_ArcLayout. The _Layout_
     * fields must only be used with arc_ArcLayout_Layout.
     */
    public static int arc_ArcLayout_Layout_arc_angle = 0;
    public static int arc_ArcLayout_Layout_arc_origin = 1;
    /**
     * arc_ArcLayout indices 0 to 5 for axisRadius, color, freeAngle, origin, radius and
     * reverseAngle.
     */
    public static int arc_ArcLayout_arc_axisRadius = 0;
    public static int arc_ArcLayout_arc_color = 1;
    public static int arc_ArcLayout_arc_freeAngle = 2;
    public static int arc_ArcLayout_arc_origin = 3;
    public static int arc_ArcLayout_arc_radius = 4;
    public static int arc_ArcLayout_arc_reverseAngle = 5;
    /**
     * archivimentview indices 0 to 4, with each name matching its R.attr entry exactly as spelled.
     */
    public static int archivimentview_ac_color = 0;
    public static int archivimentview_ac_icon = 1;
    public static int archivimentview_ac_mensage = 2;
    public static int archivimentview_ac_text_color = 3;
    public static int archivimentview_ac_tittle = 4;
    /**
     * scv_CropImageView indices 0 to 18. After the scv_CropImageView_ prefix comes the attribute's
     * own scv_ name, so index 0 pairs with R.attr.scv_animation_duration.
     */
    public static int scv_CropImageView_scv_animation_duration = 0;
    public static int scv_CropImageView_scv_animation_enabled = 1;
    public static int scv_CropImageView_scv_background_color = 2;
    public static int scv_CropImageView_scv_crop_enabled = 3;
    public static int scv_CropImageView_scv_crop_mode = 4;
    public static int scv_CropImageView_scv_frame_color = 5;
    public static int scv_CropImageView_scv_frame_stroke_weight = 6;
    public static int scv_CropImageView_scv_guide_color = 7;
    public static int scv_CropImageView_scv_guide_show_mode = 8;
    public static int scv_CropImageView_scv_guide_stroke_weight = 9;
    public static int scv_CropImageView_scv_handle_color = 10;
    public static int scv_CropImageView_scv_handle_shadow_enabled = 11;
    public static int scv_CropImageView_scv_handle_show_mode = 12;
    public static int scv_CropImageView_scv_handle_size = 13;
    public static int scv_CropImageView_scv_img_src = 14;
    public static int scv_CropImageView_scv_initial_frame_scale = 15;
    public static int scv_CropImageView_scv_min_frame_size = 16;
    public static int scv_CropImageView_scv_overlay_color = 17;
    public static int scv_CropImageView_scv_touch_padding = 18;
    /**
     * Has no initializer, so it is 0, the only slot in verticaltextview.
     */
    public static int verticaltextview_direction;
    /**
     * Each array lists the attribute ids for one group in the order the index fields above number
     * them, so each array's length equals the count of that group's index fields. This one holds a
     * single id, read with index 0.
     */
    public static int[] AHBottomNavigationBehavior_Params = {R.attr.tabLayoutId};
    public static int[] AspectRatioView = {R.attr.view_aspectRatio};
    /**
     * Six ids, from finalHeight to startYPosition, matching AvatarImageBehavior_ indices 0 to 5.
     */
    public static int[] AvatarImageBehavior = {R.attr.finalHeight, R.attr.finalYPosition, R.attr.startHeight, R.attr.startToolbarPosition, R.attr.startXPosition, R.attr.startYPosition};
    /**
     * Four ids. avatarSize at slot 0 is reached through a field that relies on default
     * initialization.
     */
    public static int[] AvatarView = {R.attr.avatarSize, R.attr.avatarSrc, R.attr.labelSrc, R.attr.showLabel};
    /**
     * Slot 0 is a numeric literal rather than an R.attr reference and is named by
     * BubbleSeekBar_android_enabled. The array has 35 entries, for indices 0 to 34.
     */
    public static int[] BubbleSeekBar = {16842766, R.attr.bsb_always_show_bubble, R.attr.bsb_always_show_bubble_delay, R.attr.bsb_anim_duration, R.attr.bsb_auto_adjust_section_mark, R.attr.bsb_bubble_color, R.attr.bsb_bubble_text_color, R.attr.bsb_bubble_text_size, R.attr.bsb_hide_bubble, R.attr.bsb_is_float_type, R.attr.bsb_max, R.attr.bsb_min, R.attr.bsb_progress, R.attr.bsb_rtl, R.attr.bsb_second_track_color, R.attr.bsb_second_track_size, R.attr.bsb_section_count, R.attr.bsb_section_text_color, R.attr.bsb_section_text_interval, R.attr.bsb_section_text_position, R.attr.bsb_section_text_size, R.attr.bsb_seek_by_section, R.attr.bsb_seek_step_section, R.attr.bsb_show_progress_in_float, R.attr.bsb_show_section_mark, R.attr.bsb_show_section_text, R.attr.bsb_show_thumb_text, R.attr.bsb_thumb_color, R.attr.bsb_thumb_radius, R.attr.bsb_thumb_radius_on_dragging, R.attr.bsb_thumb_text_color, R.attr.bsb_thumb_text_size, R.attr.bsb_touch_to_seek, R.attr.bsb_track_color, R.attr.bsb_track_size};
    public static int[] ButtonBarContainerTheme = {R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle};
    public static int[] CircleImageView = {R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_border_width, R.attr.civ_fill_color};
    /**
     * Slots 0 and 1 are numeric literals, named by CirclePageIndicator_android_orientation (0) and
     * CirclePageIndicator_android_background (1). The eight R.attr entries after them fill slots 2
     * to 9.
     */
    public static int[] CirclePageIndicator = {16842948, 16842964, R.attr.centered, R.attr.fillColor, R.attr.pageColor, R.attr.radius, R.attr.radius1, R.attr.snap, R.attr.strokeColor, R.attr.strokeWidth};
    public static int[] CircleProgressBar = {R.attr.max2, R.attr.min2, R.attr.progress2, R.attr.progressBarThickness2, R.attr.progressbarColor2};
    /**
     * Eight entries matching CircularProgressBar_ indices 0 to 7. The plain max, min and progress
     * ids here differ from the suffixed ids used by CountdownButton and CircleProgressBar.
     */
    public static int[] CircularProgressBar = {R.attr.max, R.attr.min, R.attr.progress, R.attr.progressBackgroundColor, R.attr.progressBarThickness, R.attr.progressbarColor, R.attr.showOnlyProgressCircle, R.attr.showPercentages};
    public static int[] CircularProgressView = {R.attr.cpv_animAutostart, R.attr.cpv_animDuration, R.attr.cpv_animSteps, R.attr.cpv_animSwoopDuration, R.attr.cpv_animSyncDuration, R.attr.cpv_color, R.attr.cpv_indeterminate, R.attr.cpv_maxProgress, R.attr.cpv_progress, R.attr.cpv_startAngle, R.attr.cpv_thickness};
    public static int[] CountdownButton = {R.attr.max1, R.attr.min1, R.attr.progress1, R.attr.progressBarThickness1, R.attr.progressbarColor1, R.attr.showPercentages1};
    public static int[] ExpandableTextView = {R.attr.trimLength};
    /**
     * Eight entries. flMaxRows at 3 and flRtl at 5 sit among the spacing attributes in name order.
     */
    public static int[] FlowLayout = {R.attr.flChildSpacing, R.attr.flChildSpacingForLastRow, R.attr.flFlow, R.attr.flMaxRows, R.attr.flRowSpacing, R.attr.flRtl, R.attr.itemSpacing, R.attr.lineSpacing};
    public static int[] GalriDexButton = {R.attr.buttonColor, R.attr.buttonFont, R.attr.buttonPadding, R.attr.buttonShape, R.attr.drawableBottom, R.attr.drawableLeft, R.attr.drawableRight, R.attr.drawableTop, R.attr.isSolid};
    /**
     * The 57 entries here must stay in step with the GalriDexEditText_ index fields from 0 (digits)
     * to 56 (maxLength). Appending at the end is the only change that leaves existing indices
     * valid.
     */
    public static int[] GalriDexEditText = {R.attr.digits, R.attr.error_font_color, R.attr.error_font_size, R.attr.error_gravity, R.attr.error_height, R.attr.error_margin, R.attr.error_margin_bottom, R.attr.error_margin_left, R.attr.error_margin_right, R.attr.error_margin_top, R.attr.error_padding, R.attr.error_padding_bottom, R.attr.error_padding_left, R.attr.error_padding_right, R.attr.error_padding_top, R.attr.error_text, R.attr.error_width, R.attr.hint, R.attr.imeOptions, R.attr.inputDrawableBottom, R.attr.inputDrawableLeft, R.attr.inputDrawableRight, R.attr.inputDrawableTop, R.attr.inputType, R.attr.input_font_color, R.attr.input_font_size, R.attr.input_gravity, R.attr.input_height, R.attr.input_margin, R.attr.input_margin_bottom, R.attr.input_margin_left, R.attr.input_margin_right, R.attr.input_margin_top, R.attr.input_padding, R.attr.input_padding_bottom, R.attr.input_padding_left, R.attr.input_padding_right, R.attr.input_padding_top, R.attr.input_text, R.attr.input_width, R.attr.label_font_color, R.attr.label_font_size, R.attr.label_gravity, R.attr.label_height, R.attr.label_margin, R.attr.label_margin_bottom, R.attr.label_margin_left, R.attr.label_margin_right, R.attr.label_margin_top, R.attr.label_padding, R.attr.label_padding_bottom, R.attr.label_padding_left, R.attr.label_padding_right, R.attr.label_padding_top, R.attr.label_text, R.attr.label_width, R.attr.maxLength};
    public static int[] GalriDexRadioGroup = {R.attr.radio_selection, R.attr.radio_text_left, R.attr.radio_text_right};
    public static int[] GalriDexTextView = {R.attr.galridexFontType};
    /**
     * 25 entries, for Gauge_ indices 0 to 24.
     */
    public static int[] Gauge = {R.attr.sv_accelerate, R.attr.sv_decelerate, R.attr.sv_lowSpeedPercent, R.attr.sv_maxSpeed, R.attr.sv_mediumSpeedPercent, R.attr.sv_minSpeed, R.attr.sv_speedTextColor, R.attr.sv_speedTextFormat, R.attr.sv_speedTextPadding, R.attr.sv_speedTextPosition, R.attr.sv_speedTextSize, R.attr.sv_speedTextTypeface, R.attr.sv_textColor, R.attr.sv_textRightToLeft, R.attr.sv_textSize, R.attr.sv_textTypeface, R.attr.sv_tickTextFormat, R.attr.sv_trembleDegree, R.attr.sv_trembleDuration, R.attr.sv_unit, R.attr.sv_unitSpeedInterval, R.attr.sv_unitTextColor, R.attr.sv_unitTextSize, R.attr.sv_unitUnderSpeedText, R.attr.sv_withTremble};
    public static int[] HomeDatePicker = {R.attr.backgroundDrawable, R.attr.baseColor, R.attr.baseTextColor, R.attr.disabledBackgroundDrawable, R.attr.disabledTextColor, R.attr.habitType, R.attr.screen, R.attr.selectedBackgroundDrawable, R.attr.selectedColor, R.attr.selectedTextColor, R.attr.selectionIcon, R.attr.showFullDate, R.attr.showTitle};
    public static int[] LoadingDotsView = {R.attr.indicatorColor, R.attr.indicatorName, R.attr.maxHeight, R.attr.maxWidth, R.attr.minHeight, R.attr.minWidth};
    /**
     * 20 entries: 16 msrv_ ids, then four zjun_ ids at 16 to 19.
     */
    public static int[] MoneySelectRuleView = {R.attr.msrv_balanceGap, R.attr.msrv_balanceText, R.attr.msrv_balanceTextSize, R.attr.msrv_balanceValue, R.attr.msrv_currentValue, R.attr.msrv_gradationHeight, R.attr.msrv_gradationLongLen, R.attr.msrv_gradationLongWidth, R.attr.msrv_gradationShortLen, R.attr.msrv_gradationShortWidth, R.attr.msrv_gradationTextSize, R.attr.msrv_gradationValueGap, R.attr.msrv_maxValue, R.attr.msrv_unitGap, R.attr.msrv_valuePerCount, R.attr.msrv_valueUnit, R.attr.zjun_bgColor, R.attr.zjun_gradationColor, R.attr.zjun_indicatorLineColor, R.attr.zjun_textColor};
    public static int[] MyScaleView = {R.attr.displayCurrentValue, R.attr.displayUnits, R.attr.galridexScaleType, R.attr.initialPosition, R.attr.maxVal, R.attr.minVal, R.attr.pointerResourceId, R.attr.unitNamePrimary, R.attr.unitNameSecondary};
    public static int[] NumberProgressBar = {R.attr.progress_current, R.attr.progress_max, R.attr.progress_reached_bar_height, R.attr.progress_reached_color, R.attr.progress_text_color, R.attr.progress_text_offset, R.attr.progress_text_size, R.attr.progress_text_visibility, R.attr.progress_unreached_bar_height, R.attr.progress_unreached_color};
    public static int[] ParallaxScrollView = {R.attr.alpha_factor, R.attr.circular_parallax, R.attr.inner_parallax_factor, R.attr.parallax_factor, R.attr.parallax_views_num};
    public static int[] ParticipantView = {R.attr.identity, R.attr.mirror, R.attr.overlaySurface, R.attr.state, R.attr.type};
    public static int[] PhotoEditorView = {R.attr.photo_src};
    public static int[] ProgressSpeedometer = {R.attr.sva_pointerColor, R.attr.sva_withPointer};
    /**
     * Seven entries, matching RangeBarPreference_ indices 0 to 6.
     */
    public static int[] RangeBarPreference = {R.attr.endKey, R.attr.endTick, R.attr.entries, R.attr.height, R.attr.pinRadius, R.attr.startKey, R.attr.startTick};
    public static int[] RoundedCornerImageView = {R.attr.radius};
    /**
     * 18 entries: gv_ ids at 0 to 11 and zjun_ ids at 12 to 17.
     */
    public static int[] RuleView = {R.attr.gv_currentValue, R.attr.gv_gradationGap, R.attr.gv_gradationNumberGap, R.attr.gv_gradationUnit, R.attr.gv_indicatorLineLen, R.attr.gv_longGradationLen, R.attr.gv_longLineWidth, R.attr.gv_maxValue, R.attr.gv_minValue, R.attr.gv_numberPerCount, R.attr.gv_shortGradationLen, R.attr.gv_shortLineWidth, R.attr.zjun_bgColor, R.attr.zjun_gradationColor, R.attr.zjun_indicatorLineColor, R.attr.zjun_indicatorLineWidth, R.attr.zjun_textColor, R.attr.zjun_textSize};
    public static int[] SeekBarRangedView = {R.attr.backgroundHeight, R.attr.bgColor, R.attr.currentMax, R.attr.currentMin, R.attr.maxRange, R.attr.minRange, R.attr.progressColor, R.attr.progressHeight, R.attr.rounded, R.attr.showText, R.attr.thumbNormalResource, R.attr.thumbPressedResource, R.attr.thumbsResource};
    public static int[] ShapedImageView = {R.attr.round_radius, R.attr.shape_mode, R.attr.stroke_color, R.attr.stroke_width};
    public static int[] ShimmerRecyclerView = {R.attr.shimmer_demo_angle, R.attr.shimmer_demo_child_count, R.attr.shimmer_demo_duration, R.attr.shimmer_demo_grid_child_count, R.attr.shimmer_demo_layout, R.attr.shimmer_demo_layout_manager_type, R.attr.shimmer_demo_reverse_animation, R.attr.shimmer_demo_shimmer_color, R.attr.shimmer_demo_view_holder_item_background};
    public static int[] SpeedProgressView = {R.attr.meter_size};
    /**
     * 18 entries, for Speedometer_ indices 0 to 17.
     */
    public static int[] Speedometer = {R.attr.sv_backgroundCircleColor, R.attr.sv_cutPadding, R.attr.sv_endDegree, R.attr.sv_highSpeedColor, R.attr.sv_indicator, R.attr.sv_indicatorColor, R.attr.sv_indicatorLightColor, R.attr.sv_indicatorWidth, R.attr.sv_lowSpeedColor, R.attr.sv_markColor, R.attr.sv_mediumSpeedColor, R.attr.sv_speedometerMode, R.attr.sv_speedometerWidth, R.attr.sv_startDegree, R.attr.sv_tickNumber, R.attr.sv_tickPadding, R.attr.sv_tickRotation, R.attr.sv_withIndicatorLight};
    public static int[] StatsView = {R.attr.label, R.attr.labelColor, R.attr.labelSize, R.attr.stat, R.attr.statColor, R.attr.statSize};
    public static int[] StepProgressView = {R.attr.currentProgress, R.attr.markerColor, R.attr.markerWidth, R.attr.markers, R.attr.progressBarHeight, R.attr.progressBarWidth, R.attr.progressbarBackgroundColor, R.attr.progressbarColor3, R.attr.textColor, R.attr.textFont, R.attr.textMargin, R.attr.textSize, R.attr.totalProgress};
    public static int[] SwipeStack = {R.attr.allowed_swipe_directions, R.attr.animation_duration, R.attr.disable_hw_acceleration, R.attr.isListCircular, R.attr.scale_factor, R.attr.stack_rotation, R.attr.stack_size, R.attr.stack_spacing, R.attr.stack_visible_from, R.attr.swipe_opacity, R.attr.swipe_rotation};
    public static int[] SymmetricProgressBar = {R.attr.colors, R.attr.duration, R.attr.interpolator};
    public static int[] Themes = {R.attr.numberProgressBarStyle};
    /**
     * 15 entries: trv_ ids at 0 to 10 and four zjun_ ids at 11 to 14.
     */
    public static int[] TimeRuleView = {R.attr.trv_currentTime, R.attr.trv_gradationTextColor, R.attr.trv_gradationTextGap, R.attr.trv_gradationTextSize, R.attr.trv_gradationWidth, R.attr.trv_hourLen, R.attr.trv_indicatorTriangleSideLen, R.attr.trv_minuteLen, R.attr.trv_partColor, R.attr.trv_partHeight, R.attr.trv_secondLen, R.attr.zjun_bgColor, R.attr.zjun_gradationColor, R.attr.zjun_indicatorLineColor, R.attr.zjun_indicatorLineWidth};
    public static int[] TriangleLabelView = {R.attr.backgroundColor, R.attr.corner, R.attr.labelBottomPadding, R.attr.labelCenterPadding, R.attr.labelTopPadding, R.attr.primaryText, R.attr.primaryTextColor, R.attr.primaryTextSize, R.attr.primaryTextStyle, R.attr.secondaryText, R.attr.secondaryTextColor, R.attr.secondaryTextSize, R.attr.secondaryTextStyle};
    public static int[] ViewPagerIndicator = {R.attr.vpiCirclePageIndicatorStyle, R.attr.vpiIconPageIndicatorStyle, R.attr.vpiLinePageIndicatorStyle, R.attr.vpiTabPageIndicatorStyle, R.attr.vpiTitlePageIndicatorStyle, R.attr.vpiUnderlinePageIndicatorStyle};
    public static int[] ZigzagView = {R.attr.zigzagBackgroundColor, R.attr.zigzagElevation, R.attr.zigzagHeight, R.attr.zigzagPadding, R.attr.zigzagPaddingBottom, R.attr.zigzagPaddingContent, R.attr.zigzagPaddingLeft, R.attr.zigzagPaddingRight, R.attr.zigzagPaddingTop, R.attr.zigzagShadowAlpha, R.attr.zigzagSides};
    /**
     * Six entries, with arc_origin at slot 3, which arc_ArcLayout_arc_origin names.
     */
    public static int[] arc_ArcLayout = {R.attr.arc_axisRadius, R.attr.arc_color, R.attr.arc_freeAngle, R.attr.arc_origin, R.attr.arc_radius, R.attr.arc_reverseAngle};
    /**
     * Two entries, with arc_origin at slot 1, which arc_ArcLayout_Layout_arc_origin names. The
     * same attribute has a different index in arc_ArcLayout.
     */
    public static int[] arc_ArcLayout_Layout = {R.attr.arc_angle, R.attr.arc_origin};
    public static int[] archivimentview = {R.attr.ac_color, R.attr.ac_icon, R.attr.ac_mensage, R.attr.ac_text_color, R.attr.ac_tittle};
    /**
     * 19 entries, for scv_CropImageView_ indices 0 to 18.
     */
    public static int[] scv_CropImageView = {R.attr.scv_animation_duration, R.attr.scv_animation_enabled, R.attr.scv_background_color, R.attr.scv_crop_enabled, R.attr.scv_crop_mode, R.attr.scv_frame_color, R.attr.scv_frame_stroke_weight, R.attr.scv_guide_color, R.attr.scv_guide_show_mode, R.attr.scv_guide_stroke_weight, R.attr.scv_handle_color, R.attr.scv_handle_shadow_enabled, R.attr.scv_handle_show_mode, R.attr.scv_handle_size, R.attr.scv_img_src, R.attr.scv_initial_frame_scale, R.attr.scv_min_frame_size, R.attr.scv_overlay_color, R.attr.scv_touch_padding};
    /**
     * One entry, R.attr.direction, read with verticaltextview_direction, which defaults to 0.
     */
    public static int[] verticaltextview = {R.attr.direction};
}
