package com.branoza.GalriDex;

/*
 * This file is an excerpt of a larger class. It lists static integer
 * resource identifiers for views in the app's layouts, and this part
 * covers the names from progressFood through scrollView.
 */
public abstract class R$id {
    /**
     * The class is abstract and holds only static fields, so it is never instantiated and every
     * identifier is read through the class name. Each value packs three fields as 0xPPTTEEEE. The
     * top byte 0x7f marks the app's own package. The next byte, 0x0a, is shared by every
     * identifier listed here. The low 16 bits are the entry index. For progressFood, 0x7f0a1047
     * gives entry 0x1047, which is 4167. Because the package byte is 0x7f and not the platform's
     * 0x01, none of these values can equal an android.R.id value.
     */
    public static int progressFood = 0x7f0a1047;
    /**
     * These fields are static but not final, so Java does not treat them as compile-time
     * constants. They cannot be used as case labels in a switch, and callers have to compare them
     * with if/else chains instead. Nothing in the language prevents reassigning them at run time,
     * and a reassignment would change every view lookup that reads the field afterwards.
     */
    public static int progressGuideLine = 0x7f0a1048;
    public static int progressLayout = 0x7f0a1049;
    public static int progressStatic = 0x7f0a104a;
    public static int progressStaticHud = 0x7f0a104b;
    public static int progressText = 0x7f0a104c;
    public static int progressView = 0x7f0a104d;
    public static int progressWheel = 0x7f0a104e;
    public static int progressWheelunlock = 0x7f0a104f;
    /**
     * Fields are ordered by the character codes of their names: uppercase letters, then
     * underscore, then lowercase. The values rise in the same order. For example,
     * progressWheelunlock (0x7f0a104f) comes before progress_bar (0x7f0a1050), which comes before
     * progressbar (0x7f0a1058).
     */
    public static int progress_bar = 0x7f0a1050;
    public static int progress_bar_test = 0x7f0a1051;
    public static int progress_circular = 0x7f0a1052;
    /**
     * The values are not contiguous. progress_circular is 0x7f0a1052 and progress_layout is
     * 0x7f0a1055, a step of 3 with no field between them. Never derive one identifier from another
     * by adding or subtracting an offset.
     */
    public static int progress_layout = 0x7f0a1055;
    public static int progress_loader = 0x7f0a1056;
    public static int progress_shape = 0x7f0a1057;
    public static int progressbar = 0x7f0a1058;
    /**
     * progress_layout, progresslayoput and progresslayout are three separate identifiers with
     * three different values. A view tagged with one of them is not found by a lookup using
     * another. On Android, findViewById returns null when no view in the searched hierarchy
     * carries the requested identifier.
     */
    public static int progresslayoput = 0x7f0a1059;
    public static int progresslayout = 0x7f0a105a;
    public static int progresstxt = 0x7f0a105b;
    public static int promoCodeDetailsLayout = 0x7f0a105c;
    public static int promoCodeDetailsPromoCode = 0x7f0a105d;
    public static int promoCodeDetailsPromoCodeAmount = 0x7f0a105e;
    public static int promoCodeDetailsPromoCodeDelete = 0x7f0a105f;
    public static int promoCodeDetailsPromoCodeText = 0x7f0a1060;
    public static int psychiatristTextView = 0x7f0a1061;
    public static int publicAddress = 0x7f0a1062;
    public static int publicAddressLayout = 0x7f0a1063;
    public static int pushupText = 0x7f0a1064;
    public static int pushupTime = 0x7f0a1065;
    public static int pushupcount = 0x7f0a1066;
    public static int pushupview = 0x7f0a1067;
    public static int qualification = 0x7f0a106d;
    public static int question = 0x7f0a106e;
    public static int questionTitle = 0x7f0a106f;
    public static int questionType = 0x7f0a1070;
    public static int qui_list_rec = 0x7f0a1071;
    public static int qui_type_rec = 0x7f0a1072;
    public static int quickLogLayout = 0x7f0a1073;
    public static int quizBanner = 0x7f0a1075;
    public static int quiz_lock = 0x7f0a1076;
    public static int quiz_nm = 0x7f0a1077;
    public static int quiz_score = 0x7f0a1078;
    public static int quiz_timer = 0x7f0a1079;
    public static int quizz_start_time = 0x7f0a107a;
    public static int radio = 0x7f0a107b;
    public static int radioButton = 0x7f0a107c;
    public static int radioGroup = 0x7f0a107d;
    public static int rangeSeekbar = 0x7f0a107e;
    public static int rangeText = 0x7f0a107f;
    public static int range_seek_bar = 0x7f0a1080;
    public static int rat_date = 0x7f0a1081;
    public static int rat_desc = 0x7f0a1082;
    public static int rateYourLayout = 0x7f0a1083;
    public static int rateYourSession = 0x7f0a1084;
    public static int rateYourText = 0x7f0a1085;
    public static int rate_me_txt = 0x7f0a1086;
    public static int rate_me_txt_2 = 0x7f0a1087;
    public static int ratedLayout = 0x7f0a1088;
    public static int ratedText = 0x7f0a1089;
    public static int ratingBar = 0x7f0a108a;
    public static int ratingBarLayout = 0x7f0a108b;
    public static int rating_coach = 0x7f0a108d;
    public static int rating_count = 0x7f0a108f;
    public static int rating_ctb = 0x7f0a1090;
    public static int rating_layout = 0x7f0a1091;
    public static int rating_per = 0x7f0a1092;
    public static int rating_recycle = 0x7f0a1093;
    public static int rating_section = 0x7f0a1094;
    public static int ratio_16_9 = 0x7f0a1096;
    public static int ratio_3_4 = 0x7f0a1097;
    public static int ratio_4_3 = 0x7f0a1098;
    public static int ratio_9_16 = 0x7f0a1099;
    public static int rays = 0x7f0a109a;
    public static int rbDay = 0x7f0a109b;
    public static int rbGenderFemale = 0x7f0a109c;
    public static int rbGenderMale = 0x7f0a109d;
    public static int rbMac = 0x7f0a109e;
    public static int rbMonth = 0x7f0a109f;
    public static int rbYear = 0x7f0a10a0;
    public static int rb_goals = 0x7f0a10a2;
    public static int rb_habits = 0x7f0a10a3;
    public static int rb_no = 0x7f0a10a4;
    public static int rb_sizes = 0x7f0a10a5;
    public static int rb_yes = 0x7f0a10a6;
    public static int reactionAnimationLayout = 0x7f0a10a7;
    public static int reactionDivider = 0x7f0a10a8;
    public static int reactions = 0x7f0a10a9;
    public static int read_mode_txt = 0x7f0a10aa;
    public static int realTimeHeartRate = 0x7f0a10ab;
    public static int realTimeHeartType = 0x7f0a10ac;
    public static int reason = 0x7f0a10ad;
    public static int rec_btn = 0x7f0a10ae;
    public static int rec_layout = 0x7f0a10af;
    public static int rec_time = 0x7f0a10b0;
    public static int rec_time_play = 0x7f0a10b1;
    public static int receive_call = 0x7f0a10b2;
    public static int recentAppointment = 0x7f0a10b3;
    public static int recentFoodData = 0x7f0a10b4;
    public static int recentFoodImage = 0x7f0a10b5;
    public static int recentFoodSelection = 0x7f0a10b6;
    public static int recentIvPlayer = 0x7f0a10b7;
    public static int recentLogListView = 0x7f0a10b8;
    public static int recentPlayerWrapper = 0x7f0a10b9;
    public static int recent_iv_doctor = 0x7f0a10ba;
    public static int recent_tv_bookAn = 0x7f0a10bb;
    public static int recent_tv_cancel = 0x7f0a10bc;
    public static int recent_tv_description = 0x7f0a10bd;
    public static int recent_tv_doctor = 0x7f0a10be;
    public static int recent_tv_reschedule = 0x7f0a10bf;
    public static int recent_tv_time = 0x7f0a10c0;
    public static int recommendation = 0x7f0a10c1;
    public static int recommendationLabel = 0x7f0a10c2;
    public static int recommended = 0x7f0a10c3;
    public static int recommendedImageView = 0x7f0a10c4;
    public static int recommendedTextView = 0x7f0a10c5;
    public static int recordName = 0x7f0a10c6;
    public static int rectangle = 0x7f0a10c7;
    public static int recyc = 0x7f0a10c9;
    /**
     * recyclerView (0x7f0a10ca) and recycler_view (0x7f0a10cc) are different identifiers. Code
     * that reads one will not match a layout that declares the other.
     */
    public static int recyclerView = 0x7f0a10ca;
    public static int recyclerViewVertical = 0x7f0a10cb;
    public static int recycler_view = 0x7f0a10cc;
    public static int recyclerview1 = 0x7f0a10cd;
    public static int referLevelText = 0x7f0a10cf;
    public static int referProgress = 0x7f0a10d0;
    public static int referTitle = 0x7f0a10d1;
    public static int referal_code_btn_activate = 0x7f0a10d2;
    public static int referal_code_et_code = 0x7f0a10d3;
    public static int referal_code_iv_code = 0x7f0a10d4;
    public static int referal_code_tv_header = 0x7f0a10d5;
    public static int referenceDescription = 0x7f0a10d6;
    public static int regular = 0x7f0a10d7;
    public static int regular_italic = 0x7f0a10d8;
    public static int reject_call = 0x7f0a10d9;
    public static int relEndTime = 0x7f0a10da;
    public static int relLaBrightness = 0x7f0a10db;
    /**
     * relLay1 through relLay8 happen to run consecutively from 0x7f0a10dc to 0x7f0a10e3. Other
     * runs in this class skip values, so look each one up by name rather than computing relLayN
     * from relLay1 plus an offset.
     */
    public static int relLay1 = 0x7f0a10dc;
    public static int relLay2 = 0x7f0a10dd;
    public static int relLay3 = 0x7f0a10de;
    public static int relLay4 = 0x7f0a10df;
    public static int relLay5 = 0x7f0a10e0;
    public static int relLay6 = 0x7f0a10e1;
    public static int relLay7 = 0x7f0a10e2;
    public static int relLay8 = 0x7f0a10e3;
    public static int relLayActiveTime = 0x7f0a10e4;
    public static int relLayAge = 0x7f0a10e5;
    public static int relLayBP = 0x7f0a10e6;
    public static int relLayBandPosition = 0x7f0a10e7;
    public static int relLayCalories = 0x7f0a10e8;
    public static int relLayDND = 0x7f0a10e9;
    public static int relLayDNDEndTime = 0x7f0a10ea;
    public static int relLayDNDStartTime = 0x7f0a10eb;
    public static int relLayDistance = 0x7f0a10ec;
    public static int relLayDistanceUnit = 0x7f0a10ed;
    public static int relLayEndTime = 0x7f0a10ee;
    public static int relLayFactoryReset = 0x7f0a10ef;
    public static int relLayGPSUpdate = 0x7f0a10f0;
    public static int relLayHeartAlert = 0x7f0a10f1;
    public static int relLayHeight = 0x7f0a10f2;
    public static int relLayHrv = 0x7f0a10f3;
    public static int relLayInterval = 0x7f0a10f4;
    public static int relLayLength = 0x7f0a10f5;
    public static int relLayNight = 0x7f0a10f6;
    public static int relLayNightEndTime = 0x7f0a10f7;
    public static int relLayNightStartTime = 0x7f0a10f8;
    public static int relLayOrientation = 0x7f0a10f9;
    public static int relLayPhoneBook = 0x7f0a10fa;
    public static int relLaySetTarget = 0x7f0a10fb;
    public static int relLayStartTime = 0x7f0a10fc;
    public static int relLaySteps = 0x7f0a10fd;
    public static int relLayTemperature = 0x7f0a10fe;
    public static int relLayTime = 0x7f0a10ff;
    public static int relLayTimeFormat = 0x7f0a1100;
    public static int relLayTimeZone = 0x7f0a1101;
    public static int relLayUnlink = 0x7f0a1102;
    public static int relLayWallpaper = 0x7f0a1103;
    public static int relLayWaterReminder = 0x7f0a1104;
    public static int relLayWaterUnit = 0x7f0a1105;
    public static int relLayWeather = 0x7f0a1106;
    public static int relLayWeekStarts = 0x7f0a1107;
    public static int relLayWeight = 0x7f0a1108;
    public static int relLayWeightUnit = 0x7f0a1109;
    public static int relLayValbeTor = 0x7f0a110a;
    public static int relLayWrist = 0x7f0a110b;
    public static int relMonitorFor = 0x7f0a110c;
    public static int relRepeat = 0x7f0a110d;
    public static int relStartTime = 0x7f0a110e;
    public static int relatedProductsTitle = 0x7f0a110f;
    public static int relatedto_spinner = 0x7f0a1110;
    public static int relativeLayout = 0x7f0a1111;
    public static int relativeLayout2 = 0x7f0a1112;
    public static int relativeLayoutCamera = 0x7f0a1113;
    public static int relativeLayoutGallery = 0x7f0a1114;
    public static int relativeLayoutMealType = 0x7f0a1115;
    public static int relativeLayoutSuggestion = 0x7f0a1116;
    public static int relativeLayoutTakePicture = 0x7f0a1117;
    public static int relative_karma = 0x7f0a1118;
    public static int relative_other = 0x7f0a111a;
    public static int relative_step = 0x7f0a111b;
    public static int rem_time = 0x7f0a111c;
    public static int remi_set_txt = 0x7f0a111d;
    public static int reminderDate = 0x7f0a111e;
    public static int reminderHeader = 0x7f0a111f;
    public static int reminderIcon = 0x7f0a1120;
    public static int reminderName = 0x7f0a1121;
    public static int reminderNameInputLyt = 0x7f0a1122;
    public static int reminderTimes = 0x7f0a1123;
    public static int reminder_lay = 0x7f0a1124;
    public static int remindersList = 0x7f0a1125;
    public static int remote_video_thumbnails = 0x7f0a1126;
    /**
     * removeFriend (0x7f0a1127) and remove_friend (0x7f0a112a) are distinct identifiers, and a
     * handler registered for one does not fire for a view carrying the other.
     */
    public static int removeFriend = 0x7f0a1127;
    public static int removeReminder = 0x7f0a1128;
    public static int removeStreamer = 0x7f0a1129;
    public static int remove_friend = 0x7f0a112a;
    public static int replayVideo = 0x7f0a112b;
    public static int replies = 0x7f0a112c;
    public static int reply = 0x7f0a112d;
    public static int replyImage = 0x7f0a112e;
    public static int replyLayoutKeypad = 0x7f0a112f;
    public static int replyLayoutKeypad1 = 0x7f0a1130;
    public static int replyStatus = 0x7f0a1131;
    public static int report = 0x7f0a1132;
    public static int report1GD = 0x7f0a1133;
    public static int report1Txt = 0x7f0a1134;
    public static int report1View = 0x7f0a1135;
    public static int report2GD = 0x7f0a1136;
    public static int report2Txt = 0x7f0a1137;
    public static int report2View = 0x7f0a1138;
    public static int report_percent2Txt = 0x7f0a113a;
    public static int report_percentTxt = 0x7f0a113b;
    public static int report_profile = 0x7f0a113c;
    public static int requestCallLayout = 0x7f0a113d;
    public static int requestTextView = 0x7f0a113e;
    public static int reschedule = 0x7f0a1140;
    public static int resend_layout = 0x7f0a1141;
    public static int resend_otp = 0x7f0a1142;
    public static int resend_request = 0x7f0a1143;
    public static int resend_request_img = 0x7f0a1144;
    public static int resend_request_text = 0x7f0a1145;
    public static int retry = 0x7f0a1147;
    public static int reviewLayout = 0x7f0a114d;
    public static int reviewsImageView = 0x7f0a114e;
    public static int rewind = 0x7f0a114f;
    public static int rgReason = 0x7f0a1150;
    public static int rgSelectionRange = 0x7f0a1151;
    public static int rgType_sleep = 0x7f0a1152;
    public static int rgWomenCareFor = 0x7f0a1153;
    public static int rgWomenCareTo = 0x7f0a1154;
    public static int right = 0x7f0a1156;
    public static int rightBottom = 0x7f0a1157;
    public static int rightTop = 0x7f0a1159;
    public static int righttoleft = 0x7f0a115c;
    /**
     * rlActionBar and rlActionbar differ only in the case of one letter and hold different values,
     * 0x7f0a115d and 0x7f0a115e. Java field names are case-sensitive, so using the other spelling
     * still compiles but addresses a different view, or none.
     */
    public static int rlActionBar = 0x7f0a115d;
    public static int rlActionbar = 0x7f0a115e;
    public static int rlActiveLevel = 0x7f0a115f;
    public static int rlActiveTime = 0x7f0a1160;
    public static int rlAdapterMain = 0x7f0a1161;
    public static int rlAddFoodIngredients = 0x7f0a1162;
    public static int rlAutoStart = 0x7f0a1163;
    public static int rlBackground = 0x7f0a1164;
    public static int rlBottomShadow = 0x7f0a1165;
    public static int rlBottomView = 0x7f0a1166;
    public static int rlButtonLayout = 0x7f0a1167;
    public static int rlCamera = 0x7f0a1168;
    public static int rlCameraBtn = 0x7f0a1169;
    public static int rlCameraNext = 0x7f0a116a;
    public static int rlCameraView = 0x7f0a116b;
    public static int rlCameraViewHor = 0x7f0a116c;
    public static int rlCenterUserInfo = 0x7f0a116d;
    public static int rlChat = 0x7f0a116e;
    public static int rlClick = 0x7f0a116f;
    public static int rlClose = 0x7f0a1170;
    public static int rlCloseBtn = 0x7f0a1171;
    public static int rlCoachActivity1 = 0x7f0a1172;
    public static int rlCoachActivity2 = 0x7f0a1173;
    public static int rlCoachActivity3 = 0x7f0a1174;
    public static int rlComment = 0x7f0a1175;
    public static int rlCropNext = 0x7f0a1176;
    public static int rlCropNextCropView = 0x7f0a1177;
    public static int rlCropView = 0x7f0a1178;
    public static int rlDefaultCircle = 0x7f0a1179;
    public static int rlDeliveryAddress = 0x7f0a117a;
    public static int rlEditTextRecipe = 0x7f0a117b;
    public static int rlFasting = 0x7f0a117c;
    public static int rlFastingProgress = 0x7f0a117d;
    public static int rlFoodNotFound = 0x7f0a117e;
    public static int rlFoodType = 0x7f0a117f;
    public static int rlFriendCommentProfile = 0x7f0a1180;
    public static int rlGalleryView = 0x7f0a1181;
    public static int rlGalleryViewHor = 0x7f0a1182;
    public static int rlImageViewFood = 0x7f0a1183;
    public static int rlImageViewGames = 0x7f0a1184;
    public static int rlImageViewLog = 0x7f0a1185;
    public static int rlImageViewMediation = 0x7f0a1186;
    public static int rlImageViewSleep = 0x7f0a1187;
    public static int rlImageViewWater = 0x7f0a1188;
    public static int rlImageViewWeight = 0x7f0a1189;
    public static int rlInsights = 0x7f0a118a;
    public static int rlJoiners = 0x7f0a118b;
    public static int rlJoinersList = 0x7f0a118c;
    public static int rlLogo = 0x7f0a118d;
    public static int rlMainCard = 0x7f0a118e;
    public static int rlMainLayout = 0x7f0a118f;
    public static int rlMainQuantity = 0x7f0a1190;
    public static int rlMainView = 0x7f0a1191;
    public static int rlMealSplitLearnMore = 0x7f0a1192;
    public static int rlMicroLearnMore = 0x7f0a1193;
    public static int rlMiddleBackgroundLayer = 0x7f0a1194;
    public static int rlMissingDialog = 0x7f0a1195;
    public static int rlNotification = 0x7f0a1196;
    public static int rlNutritionSummery = 0x7f0a1197;
    public static int rlOptionMenu = 0x7f0a1198;
    public static int rlPdfView = 0x7f0a1199;
    public static int rlPointerView = 0x7f0a119a;
    public static int rlProgressBar = 0x7f0a119b;
    public static int rlProtectedApps = 0x7f0a119c;
    public static int rlRecentSearch = 0x7f0a119d;
    public static int rlRecycler = 0x7f0a119e;
    public static int rlRow = 0x7f0a119f;
    public static int rlSearchInitiate = 0x7f0a11a0;
    public static int rlSearchSuggestions = 0x7f0a11a1;
    public static int rlSeekBarOverlay = 0x7f0a11a2;
    public static int rlSelectedFood = 0x7f0a11a3;
    public static int rlSinglePlus = 0x7f0a11a4;
    public static int rlSkipCameraDialog = 0x7f0a11a5;
    public static int rlSkipPhotoBtm = 0x7f0a11a6;
    public static int rlSkippedLayout = 0x7f0a11a7;
    public static int rlSpinner = 0x7f0a11a8;
    public static int rlSuggetionsMain = 0x7f0a11a9;
    public static int rlTargetNutrients = 0x7f0a11aa;
    public static int rlToolBar = 0x7f0a11ab;
    public static int rlTopBar = 0x7f0a11ac;
    public static int rlTopShadow = 0x7f0a11ad;
    public static int rlTrackUrFast = 0x7f0a11ae;
    public static int rlViewAll = 0x7f0a11af;
    public static int rlVitals = 0x7f0a11b0;
    /**
     * rl_NapTime sorts after rlVitals because an underscore has a higher character code than any
     * uppercase letter. Its value, 0x7f0a11b1, follows 0x7f0a11b0 accordingly.
     */
    public static int rl_NapTime = 0x7f0a11b1;
    public static int rl_ach = 0x7f0a11b2;
    public static int rl_actions = 0x7f0a11b3;
    public static int rl_activity1 = 0x7f0a11b4;
    public static int rl_activity2 = 0x7f0a11b5;
    public static int rl_activity3 = 0x7f0a11b6;
    public static int rl_calender = 0x7f0a11b7;
    public static int rl_challenge_info = 0x7f0a11b8;
    public static int rl_comment_list = 0x7f0a11b9;
    public static int rl_device = 0x7f0a11ba;
    public static int rl_distance = 0x7f0a11bb;
    public static int rl_doctor = 0x7f0a11bc;
    public static int rl_duration = 0x7f0a11bd;
    public static int rl_endNapTime = 0x7f0a11be;
    public static int rl_endTime = 0x7f0a11bf;
    public static int rl_header = 0x7f0a11c0;
    public static int rl_inactivityDifference = 0x7f0a11c1;
    public static int rl_intensity = 0x7f0a11c2;
    public static int rl_main = 0x7f0a11c3;
    public static int rl_overLay = 0x7f0a11c4;
    public static int rl_seekprogress = 0x7f0a11c5;
    public static int rl_setup_complete = 0x7f0a11c6;
    public static int rl_star = 0x7f0a11c7;
    public static int rl_startNapTime = 0x7f0a11c8;
    public static int rl_startTime = 0x7f0a11c9;
    public static int rl_time = 0x7f0a11ca;
    public static int rl_title = 0x7f0a11cb;
    public static int rl_trickle_seekbar = 0x7f0a11cc;
    public static int rl_upperLayoutPart = 0x7f0a11cd;
    public static int rootInactive = 0x7f0a11d7;
    /**
     * rootLayout (0x7f0a11d8) and root_layout (0x7f0a11db) are separate identifiers. The same
     * holds for rootView and root_container, which carry their own values.
     */
    public static int rootLayout = 0x7f0a11d8;
    public static int rootView = 0x7f0a11d9;
    public static int root_container = 0x7f0a11da;
    public static int root_layout = 0x7f0a11db;
    public static int rootlayoutquicklog = 0x7f0a11dc;
    public static int round_rect = 0x7f0a11de;
    public static int rounded_edges = 0x7f0a11e0;
    public static int route_map = 0x7f0a11e1;
    public static int row = 0x7f0a11e2;
    public static int rowIcon = 0x7f0a11e3;
    public static int rowRewardDetails = 0x7f0a11e4;
    public static int rowSubTitle = 0x7f0a11e5;
    public static int rowTickIcon = 0x7f0a11e6;
    public static int rowTitle = 0x7f0a11e7;
    public static int rvActivities = 0x7f0a11f0;
    public static int rvAddresses = 0x7f0a11f1;
    public static int rvBlogs = 0x7f0a11f2;
    public static int rvBlogsMiddle = 0x7f0a11f3;
    public static int rvBlogsTop = 0x7f0a11f4;
    public static int rvCalorieBudget = 0x7f0a11f5;
    public static int rvCards = 0x7f0a11f6;
    public static int rvChallengesGeneric = 0x7f0a11f7;
    public static int rvCity = 0x7f0a11f8;
    public static int rvClaim = 0x7f0a11f9;
    public static int rvColors = 0x7f0a11fa;
    public static int rvComments = 0x7f0a11fb;
    public static int rvConstraintTools = 0x7f0a11fc;
    public static int rvContacts = 0x7f0a11fd;
    public static int rvCorporateImage = 0x7f0a11fe;
    public static int rvCoupons = 0x7f0a11ff;
    public static int rvDashboardNutrition = 0x7f0a1200;
    public static int rvEmoji = 0x7f0a1201;
    public static int rvExpandableList = 0x7f0a1202;
    /**
     * rvFeeds (0x7f0a1203) and rv_feeds (0x7f0a1236) are unrelated values even though the names
     * differ only by an underscore and case. The same applies to rvList and rv_list, and to
     * rvSearchSuggestions and rv_suggestions.
     */
    public static int rvFeeds = 0x7f0a1203;
    public static int rvFilterView = 0x7f0a1204;
    public static int rvFoodDashboard = 0x7f0a1205;
    public static int rvFoodDetails = 0x7f0a1206;
    public static int rvFoodImageGallery = 0x7f0a1207;
    public static int rvFoodIngredients = 0x7f0a1208;
    public static int rvFoodStoreGeneric = 0x7f0a1209;
    public static int rvGallery = 0x7f0a120a;
    public static int rvGenericEntryPoints = 0x7f0a120b;
    public static int rvGpsData = 0x7f0a120c;
    public static int rvHabitFollowers = 0x7f0a120d;
    public static int rvHealthScore = 0x7f0a120e;
    public static int rvHorizontalCoachesList = 0x7f0a120f;
    public static int rvHorizontalProducts = 0x7f0a1210;
    public static int rvHorizontalupcoming = 0x7f0a1211;
    public static int rvHorizontalvideos = 0x7f0a1212;
    public static int rvInitialSearch = 0x7f0a1213;
    public static int rvJoinedFriends = 0x7f0a1214;
    public static int rvJoiners = 0x7f0a1215;
    public static int rvLikes = 0x7f0a1216;
    public static int rvList = 0x7f0a1217;
    public static int rvMainList = 0x7f0a1218;
    public static int rvMonthlyPerformance = 0x7f0a1219;
    public static int rvNutritionDetails = 0x7f0a121a;
    public static int rvOptionMenu = 0x7f0a121b;
    public static int rvPastOrders = 0x7f0a121c;
    public static int rvPhotoGallery = 0x7f0a121d;
    public static int rvProducts = 0x7f0a121e;
    public static int rvPrograms = 0x7f0a121f;
    public static int rvRecentActivities = 0x7f0a1220;
    public static int rvRecentSearch = 0x7f0a1221;
    public static int rvRecipes = 0x7f0a1222;
    public static int rvSearchSuggestions = 0x7f0a1223;
    public static int rvSelectedFood = 0x7f0a1224;
    public static int rvSellerRecommended = 0x7f0a1225;
    public static int rvServings = 0x7f0a1226;
    public static int rvSkinDiary = 0x7f0a1227;
    public static int rvSmartWorkoutCategory = 0x7f0a1228;
    public static int rvSubList = 0x7f0a1229;
    public static int rvTests = 0x7f0a122a;
    public static int rvViewersList = 0x7f0a122b;
    public static int rvWallpaper = 0x7f0a122c;
    public static int rvWallpaperFonts = 0x7f0a122d;
    public static int rvWeight = 0x7f0a122e;
    public static int rvWeightList = 0x7f0a122f;
    public static int rvWishlistItems = 0x7f0a1230;
    public static int rvWomenCareSettings = 0x7f0a1231;
    public static int rv_apps = 0x7f0a1232;
    public static int rv_blocks = 0x7f0a1233;
    /**
     * rv_famVitals is 0x7f0a1235 while rv_blocks is 0x7f0a1233. The step of 2 is another point
     * where the sequence skips a value.
     */
    public static int rv_famVitals = 0x7f0a1235;
    public static int rv_feeds = 0x7f0a1236;
    public static int rv_goals_habits = 0x7f0a1237;
    public static int rv_habits = 0x7f0a1238;
    public static int rv_health_program_top = 0x7f0a1239;
    public static int rv_leaderboard = 0x7f0a123a;
    public static int rv_list = 0x7f0a123b;
    public static int rv_livecardvideo = 0x7f0a123c;
    public static int rv_logs = 0x7f0a123d;
    public static int rv_members = 0x7f0a123e;
    public static int rv_offlinevideos = 0x7f0a123f;
    public static int rv_results = 0x7f0a1240;
    public static int rv_sessions = 0x7f0a1241;
    public static int rv_sizes = 0x7f0a1242;
    public static int rv_statement = 0x7f0a1243;
    public static int rv_suggestions = 0x7f0a1244;
    public static int rv_views = 0x7f0a1245;
    public static int rvsinglecardvideo = 0x7f0a1246;
    public static int satelite_item = 0x7f0a124d;
    public static int save = 0x7f0a1250;
    public static int saveDetailText = 0x7f0a1251;
    public static int saveText = 0x7f0a1252;
    public static int saveValue = 0x7f0a1253;
    public static int save_fast = 0x7f0a1254;
    public static int savings = 0x7f0a1257;
    public static int sbOpacity = 0x7f0a1259;
    public static int sbSize = 0x7f0a125a;
    public static int sb_weight_target = 0x7f0a125b;
    public static int scheduledTime = 0x7f0a125e;
    public static int scoreHeader = 0x7f0a125f;
    public static int scoreProgressTitle = 0x7f0a1260;
    public static int scoreSubHeader = 0x7f0a1261;
    /**
     * screenTitle (0x7f0a1263) and screen_title (0x7f0a1264) are adjacent in value but distinct. A
     * layout must declare the exact spelling that the reading code uses.
     */
    public static int screenTitle = 0x7f0a1263;
    public static int screen_title = 0x7f0a1264;
    public static int scroll = 0x7f0a1265;
    public static int scrollLayout = 0x7f0a1268;
    /**
     * scrollView has entry 0x1269, which is 4713. The identifiers here therefore span entries 4167
     * to 4713 with gaps, well inside the 65536 entries that the low 16 bits allow.
     */
    public static int scrollView = 0x7f0a1269;
}
