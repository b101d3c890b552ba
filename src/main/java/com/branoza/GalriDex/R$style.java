/*
 * Defines a set of named int values as public static fields on a single class, with no methods, no
 * instances and no logic. The names cover themes, dialogs, text appearances, page indicators and
 * similar visual styles, and code elsewhere reads each value through its field name. The only
 * state is these fields, and the only ordering is ordinary class initialization on first access.
 */
package com.branoza.GalriDex;

/**
 * Declared abstract though it has no abstract members, so it can't be created with new. Every
 * field is static and is reached through the class name alone.
 */
public abstract class R$style {
    /**
     * The fields are static but not final, so they are not compile-time constants. A reader sees
     * the value at the moment of access, and an assignment anywhere in the process would change it
     * for every later reader. Each initializer runs once, when the class is first initialized. No
     * two fields here share a value, so any one of these values maps back to a single name.
     */
    public static int Album_Theme_Toolbar_Popup = 2132082714;
    public static int AlertDialogCustom = 2132082723;
    public static int AppTheme = 2132082732;
    public static int AppTheme_Dialog = 2132082733;
    public static int AppTheme_Lobby_Drawer = 2132082734;
    public static int AppTheme_Lobby_PopupMenu = 2132082735;
    public static int Base_Theme_DesignDemo = 2132082815;
    public static int Button = 2132083022;
    public static int CVC = 2132083023;
    public static int CardNumber = 2132083025;
    public static int CardViewButtonStyle = 2132083029;
    public static int CardViewDescription = 2132083030;
    public static int CardViewHeader = 2132083031;
    public static int CardViewSubHeader = 2132083032;
    public static int CorporateSpinnerTheme = 2132083037;
    public static int CustomBottomSheetDialogTheme = 2132083038;
    public static int CustomBottomSheetStyle = 2132083039;
    public static int CustomCardViewStyle = 2132083040;
    public static int CustomCardViewTopBottomPadding = 2132083041;
    public static int CustomCardWomenSettingViewStyle = 2132083042;
    public static int CustomCirclePageIndicator = 2132083044;
    public static int CustomDatePicker = 2132083045;
    public static int CustomDialogAnimation = 2132083046;
    public static int CustomLinePageIndicator = 2132083047;
    public static int CustomMaterialCalendar = 2132083048;
    public static int CustomProgressBar = 2132083049;
    public static int CustomTabPageIndicator = 2132083050;
    public static int CustomTabPageIndicator_Text = 2132083051;
    public static int CustomTabTextAppearance = 2132083052;
    public static int CustomTextViewStyle = 2132083053;
    public static int CustomTheme = 2132083054;
    public static int CustomThemeChat = 2132083055;
    public static int CustomThemeForHRA = 2132083056;
    public static int CustomThemeForHealthStore = 2132083057;
    public static int CustomThemeHome = 2132083058;
    public static int CustomThemeMenuPopup = 2132083059;
    public static int CustomThemeOtp = 2132083060;
    public static int CustomTitlePageIndicator = 2132083061;
    public static int CustomUnderlinePageIndicator = 2132083062;
    public static int DatePickerStyle = 2132083063;
    public static int DefaultBorderLessTouchFeedBack = 2132083064;
    public static int DefaultTouchFeedBack = 2132083065;
    public static int DialogAnimation = 2132083066;
    public static int DialogGpsTheme = 2132083067;
    public static int DialogSheetTheme = 2132083068;
    public static int DialogSheetTheme_Colored = 2132083069;
    public static int DialogStyle = 2132083070;
    public static int DummyTheme = 2132083071;
    public static int EditText = 2132083072;
    public static int ExpMonth = 2132083106;
    public static int ExpYear = 2132083107;
    public static int Fitbit_Translucent_Button = 2132083109;
    public static int FoodLogFullScreenDialog = 2132083111;
    public static int FullScreenDialogStyle = 2132083112;
    public static int FullScreenDialogStyle2 = 2132083113;
    public static int GalridexCardViewButtonStyle = 2132083114;
    public static int GalridexCardViewHeaderTextStyle = 2132083115;
    public static int GalridexCardViewPaddingStyle = 2132083116;
    public static int GalridexCardViewRegularTextStyle = 2132083117;
    public static int GalridexCardViewStyle = 2132083118;
    public static int GalridexCardViewTopBottomMarginStyle = 2132083119;
    public static int GalridexCardViewTopBottonPaddingStyle = 2132083120;
    public static int GalridexPlayCardViewPaddingStyle = 2132083121;
    public static int LayoutMarginStyle = 2132083125;
    public static int LikeCommentDialogAnimation = 2132083126;
    public static int LoadingDotsView = 2132083127;
    public static int LoadingDotsView_Small = 2132083128;
    public static int MaterialCalendarTheme = 2132083150;
    public static int Menu_Theme = 2132083151;
    public static int MyCustomTabLayout = 2132083153;
    public static int MyCustomTabText = 2132083154;
    public static int MyMaterialTheme_Base_NoTitle = 2132083155;
    public static int MyRatingBar = 2132083156;
    public static int NumberProgressBar_Default = 2132083157;
    public static int PauseDialogAnimation = 2132083160;
    public static int RadioButtonGroupStyleLeft = 2132083177;
    public static int RadioButtonGroupStyleRight = 2132083178;
    public static int RadioButtonStyleLeft = 2132083179;
    public static int RadioButtonStyleLeftLogin = 2132083180;
    public static int RadioButtonStyleRight = 2132083181;
    public static int RadioButtonStyleRightLogin = 2132083182;
    public static int SCBSwitch = 2132083200;
    public static int Save = 2132083201;
    public static int SeekBarAppTheme = 2132083202;
    public static int SeekBarAppThemeHealthMeter = 2132083203;
    public static int SeekBarAppThemePortion = 2132083204;
    public static int SlidingDrawerDialogAnimation = 2132083264;
    public static int SlidingDrawerDialogStyle = 2132083265;
    public static int SocialCustomTabPageIndicator = 2132083266;
    public static int SocialStyledIndicators = 2132083267;
    public static int Spinner = 2132083268;
    public static int SpinnerDatePickerDialogTheme = 2132083269;
    public static int SpinnerItem = 2132083270;
    public static int Stats_TextTitle = 2132083271;
    public static int Stats_TextTrack = 2132083272;
    public static int Stats_TextValue = 2132083273;
    public static int StyledIndicators = 2132083275;
    public static int TabSwitcherRadioButtonStyle = 2132083276;
    public static int TextAppearance_SpinnerItem = 2132083417;
    public static int TextAppearance_TabPageIndicator = 2132083418;
    public static int TextField = 2132083422;
    public static int Theme = 2132083423;
    public static int Theme_DesignDemo = 2132083454;
    /**
     * Fields run in order of name, not of value. Theme_Dialog holds 2132083658, which is larger
     * than the 2132083534 of Theme_PageIndicatorDefaults on the next line, so code must not assume
     * the values ascend down the list.
     */
    public static int Theme_Dialog = 2132083658;
    public static int Theme_PageIndicatorDefaults = 2132083534;
    public static int Theme_Transparent = 2132083542;
    public static int Theme_TransparentNotification = 2132083543;
    public static int Theme_TransparentTemp = 2132083544;
    public static int TimePickerDialogTheme = 2132083659;
    public static int TrackerTheme = 2132083661;
    public static int Widget = 2132083674;
    public static int Widget_IconPageIndicator = 2132083761;
    public static int Widget_TabPageIndicator = 2132084052;
    /**
     * Names that start with a lowercase letter follow all the capitalized ones, as in
     * character-code order, which is why chat_widget comes after Widget_TabPageIndicator.
     */
    public static int chat_widget = 2132084207;
    public static int chat_widget_background = 2132084208;
    public static int coachRatingBar = 2132084210;
    public static int customProgressKarma = 2132084218;
    public static int drawerMenuItemText = 2132084219;
    public static int hintTextMedium = 2132084220;
    public static int hintTextSmall = 2132084221;
    public static int myTabLayoutStyle = 2132084222;
    public static int myTabTextStyle = 2132084223;
    public static int paymentSmall = 2132084230;
    public static int productRatingBarSmall = 2132084235;
    public static int sectionHeaderItemStyle = 2132084252;
    public static int setupBandActivityTheme = 2132084253;
    public static int spinner_style = 2132084254;
    public static int textBlogCardTitle = 2132084255;
    public static int textHeadLine = 2132084256;
    public static int textMedium = 2132084257;
    public static int textSmall = 2132084258;
    public static int transparentTheme = 2132084259;
    public static int zopim_toolbar = 2132084289;
}
