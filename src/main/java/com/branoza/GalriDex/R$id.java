/*
 * Holds integer view identifiers as public static int fields of an abstract class, which cannot be
 * instantiated directly, so a caller reads a field by name, such as R$id.scrollView, and gets the
 * int stored there. The hex literals share the high half 0x7f0a and rise down the list, so no two
 * fields shown here hold the same value. The fields are not final, so each read happens at run
 * time, and a write to any field changes what all later readers see. In the second run of fields,
 * each trailing comment repeats that field's hex value in decimal.
 */
package com.branoza.GalriDex;

/*
 * This file is an excerpt of a larger class. It lists static integer
 * resource identifiers for views in the app's layouts, and this part
 * covers the names from progressFood through scrollView.
 */
public abstract class R$id {
    /**
     * Worked value: the shared high half 0x7f0a0000 is 2131361792 and the low half 0x1047 is 4167,
     * so progressFood holds 2131365959. The top byte 0x7f is below 0x80, so the literal stays a
     * positive Java int. A literal whose top byte is 0x80 or more would turn negative, because int
     * is a signed 32-bit type.
     */
    public static int progressFood = 0x7f0a1047;
    /**
     * None of these fields is final, so none is a constant expression. A switch on a view id
     * therefore cannot use progressGuideLine, or any other field here, as a case label; that will
     * not compile. Comparing the id with == in an if/else chain does compile, and it reads the
     * current field value each time.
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
     * Java names are case-sensitive and treat the underscore as a real character, so these are
     * separate fields with separate values. progress_bar is 0x7f0a1050, while progressbar is
     * 0x7f0a1058. Using one where the other was meant compiles without complaint but yields a
     * different id.
     */
    public static int progress_bar = 0x7f0a1050;
    public static int progress_bar_test = 0x7f0a1051;
    /**
     * Values are not contiguous, so no id may be computed by adding an offset to another.
     * progress_circular is 0x7f0a1052 and progress_layout is 0x7f0a1055. The value
     * progress_circular + 1, 0x7f0a1053, belongs to no field in this class.
     */
    public static int progress_circular = 0x7f0a1052;
    /**
     * Three fields differ only by case or underscore. progressLayout is 0x7f0a1049,
     * progress_layout is 0x7f0a1055, and progresslayout is 0x7f0a105a. Each is a distinct int, so
     * code looking up one of them never matches a view that carries either of the others.
     */
    public static int progress_layout = 0x7f0a1055;
    public static int progress_loader = 0x7f0a1056;
    public static int progress_shape = 0x7f0a1057;
    public static int progressbar = 0x7f0a1058;
    public static int progresslayoput = 0x7f0a1059;
    public static int progresslayout = 0x7f0a105a;
    public static int progresstxt = 0x7f0a105b;
    /**
     * The five promoCodeDetails fields hold adjacent values from 0x7f0a105c to 0x7f0a1060, but
     * that adjacency holds only for the literals written here. Code that must visit all five
     * should list the fields explicitly rather than loop from the first value, so that editing one
     * literal cannot silently change which ids the loop visits.
     */
    public static int promoCodeDetailsLayout = 0x7f0a105c;
    public static int promoCodeDetailsPromoCode = 0x7f0a105d;
    public static int promoCodeDetailsPromoCodeAmount = 0x7f0a105e;
    public static int promoCodeDetailsPromoCodeDelete = 0x7f0a105f;
    public static int promoCodeDetailsPromoCodeText = 0x7f0a1060;
    public static int psychiatristTextView = 0x7f0a1061;
    /**
     * Passing an id such as publicAddress to the Android View.findViewById or
     * Activity.findViewById returns null when no view in the searched hierarchy carries that id. A
     * caller must therefore check for null instead of assuming the view exists.
     */
    public static int publicAddress = 0x7f0a1062;
    public static int publicAddressLayout = 0x7f0a1063;
    public static int pushupText = 0x7f0a1064;
    public static int pushupTime = 0x7f0a1065;
    public static int pushupcount = 0x7f0a1066;
    public static int pushupview = 0x7f0a1067;
    /**
     * The value steps from 0x7f0a1067 on pushupview to 0x7f0a106d here, a difference of 6. This is
     * another place where neighbouring fields are not one apart.
     */
    public static int qualification = 0x7f0a106d;
    public static int question = 0x7f0a106e;
    public static int questionTitle = 0x7f0a106f;
    public static int questionType = 0x7f0a1070;
    public static int qui_list_rec = 0x7f0a1071;
    public static int qui_type_rec = 0x7f0a1072;
    public static int quickLogLayout = 0x7f0a1073;
    /**
     * quizBanner is 0x7f0a1075, two above quickLogLayout at 0x7f0a1073. Again, the position of a
     * field in the list says nothing about the exact distance between values.
     */
    public static int quizBanner = 0x7f0a1075;
    public static int quiz_lock = 0x7f0a1076;
    public static int quiz_nm = 0x7f0a1077;
    public static int quiz_score = 0x7f0a1078;
    public static int quiz_timer = 0x7f0a1079;
    public static int quizz_start_time = 0x7f0a107a;
    /**
     * radio (0x7f0a107b), radioButton (0x7f0a107c) and radioGroup (0x7f0a107d) are three separate
     * ints. Comparing a view's getId() result with == against the wrong one of these never
     * matches, even though the names share a prefix.
     */
    public static int radio = 0x7f0a107b;
    public static int radioButton = 0x7f0a107c;
    public static int radioGroup = 0x7f0a107d;
    /**
     * rangeSeekbar is 0x7f0a107e, and range_seek_bar below it is 0x7f0a1080. These are two fields
     * differing only in case and underscores, each with its own value.
     */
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
    /**
     * Worked value: 0x108a is 4234, and 2131361792 + 4234 = 2131366026, so ratingBar holds
     * 2131366026 in decimal.
     */
    public static int ratingBar = 0x7f0a108a;
    public static int ratingBarLayout = 0x7f0a108b;
    public static int rating_coach = 0x7f0a108d;
    public static int rating_count = 0x7f0a108f;
    public static int rating_ctb = 0x7f0a1090;
    public static int rating_layout = 0x7f0a1091;
    public static int rating_per = 0x7f0a1092;
    public static int rating_recycle = 0x7f0a1093;
    public static int rating_section = 0x7f0a1094;
    /**
     * The digits in these four names form part of the identifiers only. The values follow the list
     * order: ratio_16_9 is 0x7f0a1096 and ratio_9_16 is 0x7f0a1099. No field here encodes the
     * digits of its name in its value.
     */
    public static int ratio_16_9 = 0x7f0a1096;
    public static int ratio_3_4 = 0x7f0a1097;
    public static int ratio_4_3 = 0x7f0a1098;
    public static int ratio_9_16 = 0x7f0a1099;
    public static int rays = 0x7f0a109a;
    public static int rbDay = 0x7f0a109b;
    /**
     * rbGenderFemale (0x7f0a109c) and rbGenderMale (0x7f0a109d) differ by one. Code that tells the
     * two apart must compare against each field by name and must not rely on their order.
     */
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
    /**
     * This run of recent_tv_ fields covers 0x7f0a10bb through 0x7f0a10c0. recent_iv_doctor at
     * 0x7f0a10ba sits just before it, with a different prefix. Mixing up recent_tv_doctor
     * (0x7f0a10be) and recent_iv_doctor yields the wrong id.
     */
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
     * Three near-identical names hold three different values: recyclerView is 0x7f0a10ca,
     * recycler_view is 0x7f0a10cc and recyclerview1 is 0x7f0a10cd. A lookup with the wrong
     * spelling finds nothing, or finds another view, rather than failing to compile.
     */
    public static int recyclerView = 0x7f0a10ca;
    public static int recyclerViewVertical = 0x7f0a10cb;
    public static int recycler_view = 0x7f0a10cc;
    public static int recyclerview1 = 0x7f0a10cd;
    /**
     * The value steps from 0x7f0a10cd on recyclerview1 to 0x7f0a10cf here. The step of 2 means no
     * field above holds 0x7f0a10ce.
     */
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
     * The trailing digit in relLay1 through relLay8 is unrelated to the value: relLay1 is
     * 0x7f0a10dc and relLay8 is 0x7f0a10e3. Code that chooses one of these by an index n needs an
     * explicit array of the eight fields, because relLay1 + (n - 1) only works while the literals
     * stay consecutive.
     */
    public static int relLay1 = 0x7f0a10dc;
    public static int relLay2 = 0x7f0a10dd;
    public static int relLay3 = 0x7f0a10de;
    public static int relLay4 = 0x7f0a10df;
    public static int relLay5 = 0x7f0a10e0;
    public static int relLay6 = 0x7f0a10e1;
    public static int relLay7 = 0x7f0a10e2;
    public static int relLay8 = 0x7f0a10e3;
    /**
     * relLayActiveTime is 0x7f0a10e4, while rlActiveTime further down is 0x7f0a1160. These are
     * separate ids even though the names end alike.
     */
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
    /**
     * Several end-time names hold different values: relEndTime is 0x7f0a10da, relLayEndTime is
     * 0x7f0a10ee and rl_endTime is 0x7f0a11bf. Each must be matched by its own exact name.
     */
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
    /**
     * The start-time fields split the same way: relLayStartTime is 0x7f0a10fc, relStartTime is
     * 0x7f0a110e, rl_startTime is 0x7f0a11c9 and txtStartTime is 0x7f0a195b. No two of them are
     * interchangeable.
     */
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
    /**
     * Worked value: 0x1111 is 4369, so relativeLayout holds 2131361792 + 4369 = 2131366161.
     * relativeLayout2 just below holds 2131366162.
     */
    public static int relativeLayout = 0x7f0a1111;
    public static int relativeLayout2 = 0x7f0a1112;
    public static int relativeLayoutCamera = 0x7f0a1113;
    public static int relativeLayoutGallery = 0x7f0a1114;
    public static int relativeLayoutMealType = 0x7f0a1115;
    public static int relativeLayoutSuggestion = 0x7f0a1116;
    public static int relativeLayoutTakePicture = 0x7f0a1117;
    public static int relative_karma = 0x7f0a1118;
    /**
     * relative_other is 0x7f0a111a, two above relative_karma at 0x7f0a1118. Position in the list
     * does not fix the distance between values.
     */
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
     * removeFriend is 0x7f0a1127 and remove_friend is 0x7f0a112a. The two differ only in case and
     * underscore, yet they are distinct ids, three apart.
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
    /**
     * report1GD, report1Txt and report1View run from 0x7f0a1133 to 0x7f0a1135, and the report2
     * trio follows from 0x7f0a1136 to 0x7f0a1138. The shared digit in a name does not carry over
     * to a shared value.
     */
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
    /**
     * reschedule is 0x7f0a1140, separate from recent_tv_reschedule at 0x7f0a10bf. A match against
     * one never succeeds for a view carrying the other.
     */
    public static int reschedule = 0x7f0a1140;
    public static int resend_layout = 0x7f0a1141;
    public static int resend_otp = 0x7f0a1142;
    public static int resend_request = 0x7f0a1143;
    public static int resend_request_img = 0x7f0a1144;
    public static int resend_request_text = 0x7f0a1145;
    /**
     * retry is 0x7f0a1147, a different id from txt_retry at 0x7f0a19ca further down. The next
     * field, reviewLayout, jumps to 0x7f0a114d, six higher.
     */
    public static int retry = 0x7f0a1147;
    public static int reviewLayout = 0x7f0a114d;
    public static int reviewsImageView = 0x7f0a114e;
    public static int rewind = 0x7f0a114f;
    public static int rgReason = 0x7f0a1150;
    public static int rgSelectionRange = 0x7f0a1151;
    public static int rgType_sleep = 0x7f0a1152;
    public static int rgWomenCareFor = 0x7f0a1153;
    public static int rgWomenCareTo = 0x7f0a1154;
    /**
     * right (0x7f0a1156), rightBottom (0x7f0a1157) and rightTop (0x7f0a1159) are separate ints.
     * rightTop is two above rightBottom, not one.
     */
    public static int right = 0x7f0a1156;
    public static int rightBottom = 0x7f0a1157;
    public static int rightTop = 0x7f0a1159;
    public static int righttoleft = 0x7f0a115c;
    /**
     * rlActionBar is 0x7f0a115d and rlActionbar is 0x7f0a115e. Only the case of one letter
     * separates these two fields, so a typo in that letter compiles silently and picks the
     * neighbouring id.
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
    /**
     * rlCoachActivity1 to rlCoachActivity3 hold 0x7f0a1172 to 0x7f0a1174. rl_activity1 to
     * rl_activity3 further down hold 0x7f0a11b4 to 0x7f0a11b6. The shared trailing digits do not
     * make these sets of ids overlap.
     */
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
    /**
     * rlMainLayout is 0x7f0a118f, rlMainView is 0x7f0a1191 and rl_main is 0x7f0a11c3. Three
     * main-named fields, three distinct values.
     */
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
     * rl_NapTime is 0x7f0a11b1, separate from rl_startNapTime (0x7f0a11c8) and rl_endNapTime
     * (0x7f0a11be). Each has to be referenced by its exact name.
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
    /**
     * The value steps from 0x7f0a11cd on rl_upperLayoutPart to 0x7f0a11d7 here, a difference of 10
     * with no field in between.
     */
    public static int rootInactive = 0x7f0a11d7;
    /**
     * rootLayout (0x7f0a11d8), rootView (0x7f0a11d9), root_container (0x7f0a11da) and root_layout
     * (0x7f0a11db) are consecutive but distinct. rootLayout and root_layout differ only by case
     * and underscore.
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
    /**
     * The step from rowTitle at 0x7f0a11e7 to rvActivities at 0x7f0a11f0 is 9. As in the other
     * gaps, no field above holds the values in between.
     */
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
     * rvFeeds is 0x7f0a1203, while rv_feeds further down is 0x7f0a1236. The underscore makes these
     * two different fields.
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
    /**
     * rvList is 0x7f0a1217, rvMainList is 0x7f0a1218 and rv_list is 0x7f0a123b. The same word in
     * the name does not mean the same id.
     */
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
    public static int rv_famVitals = 0x7f0a1235;
    public static int rv_feeds = 0x7f0a1236;
    /**
     * rv_goals_habits (0x7f0a1237) and rv_habits (0x7f0a1238) are adjacent but distinct. A suffix
     * match on the name would confuse them, but an == comparison on the values does not.
     */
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
    /**
     * satelite_item is 0x7f0a124d, seven above rvsinglecardvideo at 0x7f0a1246. The name is used
     * exactly as spelled here.
     */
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
     * screenTitle (0x7f0a1263) and screen_title (0x7f0a1264) differ only in case and underscore.
     * Each holds its own value.
     */
    public static int screenTitle = 0x7f0a1263;
    public static int screen_title = 0x7f0a1264;
    public static int scroll = 0x7f0a1265;
    public static int scrollLayout = 0x7f0a1268;
    /**
     * Worked value: 0x1269 is 4713, so scrollView holds 2131361792 + 4713 = 2131366505. This is
     * the largest value in the first run of fields.
     */
    public static int scrollView = 0x7f0a1269;

	 /**
	  * The value jumps from 0x7f0a1269 on scrollView to 0x7f0a18c4 here, a difference of 1627.
	  * From this line on, each field carries a trailing decimal comment. The compiler ignores
	  * those comments, so after editing a hex literal the comment must be updated by hand, or it
	  * will show a stale number.
	  */
	 public static int txtFiveHml = 0x7f0a18c4; //2131368132
	 public static int txtFoodDesc = 0x7f0a18c5; //2131368133
	 public static int txtFoodName = 0x7f0a18c6; //2131368134
	 public static int txtFoodNotFind = 0x7f0a18c7; //2131368135
	 public static int txtFoodTitle = 0x7f0a18c8; //2131368136
	 public static int txtFoodType = 0x7f0a18c9; //2131368137
	 public static int txtFootball = 0x7f0a18ca; //2131368138
	 public static int txtForNowSkip = 0x7f0a18cb; //2131368139
	 public static int txtFri = 0x7f0a18cc; //2131368140
	 public static int txtFriendCount = 0x7f0a18cd; //2131368141
	 public static int txtFundedBy = 0x7f0a18ce; //2131368142
	 public static int txtGoToCart = 0x7f0a18cf; //2131368143
	 public static int txtGoal = 0x7f0a18d0; //2131368144
	 public static int txtGoalName = 0x7f0a18d1; //2131368145
	 public static int txtGolf = 0x7f0a18d2; //2131368146
	 /**
	  * Checking a trailing comment: 0x18d3 is 6355, and 2131361792 + 6355 = 2131368147. That
	  * agrees with the decimal shown beside txtGalridexCash.
	  */
	 public static int txtGalridexCash = 0x7f0a18d3; //2131368147
	 public static int txtGroupCount = 0x7f0a18d4; //2131368148
	 /**
	  * txtHeader (0x7f0a18d5) and txtHeader1 to txtHeader3 (0x7f0a18d6 to 0x7f0a18d8) are four
	  * separate ids. The unnumbered name is not an alias for txtHeader1.
	  */
	 public static int txtHeader = 0x7f0a18d5; //2131368149
	 public static int txtHeader1 = 0x7f0a18d6; //2131368150
	 public static int txtHeader2 = 0x7f0a18d7; //2131368151
	 public static int txtHeader3 = 0x7f0a18d8; //2131368152
	 public static int txtHike = 0x7f0a18d9; //2131368153
	 public static int txtHoursLeft = 0x7f0a18da; //2131368154
	 public static int txtImage = 0x7f0a18db; //2131368155
	 public static int txtImageCount = 0x7f0a18dc; //2131368156
	 public static int txtImageCountCrop = 0x7f0a18dd; //2131368157
	 public static int txtImageCountCropNext = 0x7f0a18de; //2131368158
	 public static int txtInactiveFor = 0x7f0a18df; //2131368159
	 public static int txtInfo = 0x7f0a18e0; //2131368160
	 public static int txtIron = 0x7f0a18e1; //2131368161
	 public static int txtIronCount = 0x7f0a18e2; //2131368162
	 public static int txtItem = 0x7f0a18e3; //2131368163
	 public static int txtJumpRope = 0x7f0a18e4; //2131368164
	 public static int txtKarmaPoints = 0x7f0a18e5; //2131368165
	 public static int txtLastMonthPointsEarned = 0x7f0a18e6; //2131368166
	 public static int txtLastMonthTitle = 0x7f0a18e7; //2131368167
	 public static int txtLastMonthTotalPoints = 0x7f0a18e8; //2131368168
	 public static int txtLastSync = 0x7f0a18e9; //2131368169
	 public static int txtLogNewActivity = 0x7f0a18ea; //2131368170
	 public static int txtLogTime = 0x7f0a18eb; //2131368171
	 public static int txtLoggedTitle = 0x7f0a18ec; //2131368172
	 public static int txtLunch = 0x7f0a18ed; //2131368173
	 public static int txtLunchCalorie = 0x7f0a18ee; //2131368174
	 public static int txtMac = 0x7f0a18ef; //2131368175
	 public static int txtMainCalroties = 0x7f0a18f0; //2131368176
	 public static int txtMainCarbs = 0x7f0a18f1; //2131368177
	 public static int txtMainFat = 0x7f0a18f2; //2131368178
	 public static int txtMainProtein = 0x7f0a18f3; //2131368179
	 public static int txtMealBudget = 0x7f0a18f4; //2131368180
	 public static int txtMealTotalCalorieBudget = 0x7f0a18f5; //2131368181
	 public static int txtMeditation = 0x7f0a18f6; //2131368182
	 public static int txtMembers = 0x7f0a18f7; //2131368183
	 public static int txtMenu = 0x7f0a18f8; //2131368184
	 public static int txtMessage = 0x7f0a18f9; //2131368185
	 public static int txtMicroBudget = 0x7f0a18fa; //2131368186
	 public static int txtMicroLearnMore = 0x7f0a18fb; //2131368187
	 public static int txtMinsLeft = 0x7f0a18fc; //2131368188
	 public static int txtMon = 0x7f0a18fd; //2131368189
	 public static int txtMonounsaturatedFat = 0x7f0a18fe; //2131368190
	 public static int txtMonounsaturatedFatCount = 0x7f0a18ff; //2131368191
	 public static int txtMonth = 0x7f0a1900; //2131368192
	 public static int txtMore = 0x7f0a1901; //2131368193
	 public static int txtMsg = 0x7f0a1902; //2131368194
	 public static int txtMyMealText = 0x7f0a1903; //2131368195
	 public static int txtName = 0x7f0a1904; //2131368196
	 public static int txtNo = 0x7f0a1905; //2131368197
	 public static int txtNoRecord = 0x7f0a1906; //2131368198
	 public static int txtNoRecordSuggestions = 0x7f0a1907; //2131368199
	 public static int txtNote = 0x7f0a1908; //2131368200
	 public static int txtNotificationCount = 0x7f0a1909; //2131368201
	 public static int txtNotificationCountKarma = 0x7f0a190a; //2131368202
	 public static int txtNutrigenius = 0x7f0a190b; //2131368203
	 public static int txtNutritionCal = 0x7f0a190c; //2131368204
	 public static int txtNutritionName = 0x7f0a190d; //2131368205
	 public static int txtNutritionQty = 0x7f0a190e; //2131368206
	 public static int txtOneLtr = 0x7f0a190f; //2131368207
	 public static int txtOpacity = 0x7f0a1910; //2131368208
	 public static int txtOther = 0x7f0a1911; //2131368209
	 public static int txtPaceOfReduction = 0x7f0a1912; //2131368210
	 public static int txtPaceTitle = 0x7f0a1913; //2131368211
	 public static int txtPerformancePointsEarned = 0x7f0a1914; //2131368212
	 public static int txtPeriodThisMonth = 0x7f0a1915; //2131368213
	 public static int txtPoints = 0x7f0a1916; //2131368214
	 public static int txtPolyunsaturatedFat = 0x7f0a1917; //2131368215
	 public static int txtPolyunsaturatedFatCount = 0x7f0a1918; //2131368216
	 public static int txtPotassium = 0x7f0a1919; //2131368217
	 public static int txtPotassiumCount = 0x7f0a191a; //2131368218
	 public static int txtProblemAreaSubTitle = 0x7f0a191b; //2131368219
	 public static int txtProblemAreaTitle = 0x7f0a191c; //2131368220
	 public static int txtProductName = 0x7f0a191d; //2131368221
	 public static int txtProgress = 0x7f0a191e; //2131368222
	 public static int txtProtein = 0x7f0a191f; //2131368223
	 public static int txtProteinBtm = 0x7f0a1920; //2131368224
	 public static int txtProteinCount = 0x7f0a1921; //2131368225
	 public static int txtProteinDefault = 0x7f0a1922; //2131368226
	 public static int txtProteinPercentage = 0x7f0a1923; //2131368227
	 public static int txtProteinTarget = 0x7f0a1924; //2131368228
	 public static int txtQuantity = 0x7f0a1925; //2131368229
	 public static int txtQuickLog = 0x7f0a1926; //2131368230
	 public static int txtQuote = 0x7f0a1927; //2131368231
	 public static int txtRateUs = 0x7f0a1928; //2131368232
	 public static int txtRecipeCalories = 0x7f0a1929; //2131368233
	 public static int txtRecipeFoodName = 0x7f0a192a; //2131368234
	 public static int txtRecipeQuantity = 0x7f0a192b; //2131368235
	 public static int txtRecipeSearching = 0x7f0a192c; //2131368236
	 public static int txtRecommendCalories = 0x7f0a192d; //2131368237
	 public static int txtReductionRate = 0x7f0a192e; //2131368238
	 public static int txtRemove = 0x7f0a192f; //2131368239
	 public static int txtRepeat = 0x7f0a1930; //2131368240
	 public static int txtResult = 0x7f0a1931; //2131368241
	 public static int txtRightScore = 0x7f0a1932; //2131368242
	 public static int txtRulerQty = 0x7f0a1933; //2131368243
	 public static int txtRun = 0x7f0a1934; //2131368244
	 public static int txtSat = 0x7f0a1935; //2131368245
	 public static int txtSaturatedFat = 0x7f0a1936; //2131368246
	 public static int txtSaturatedFatCount = 0x7f0a1937; //2131368247
	 public static int txtSearchSuggestions = 0x7f0a1938; //2131368248
	 public static int txtSearching = 0x7f0a1939; //2131368249
	 public static int txtSecondsLeft = 0x7f0a193a; //2131368250
	 public static int txtSeeAll = 0x7f0a193b; //2131368251
	 public static int txtSelectedImage = 0x7f0a193c; //2131368252
	 public static int txtSelectedLiters = 0x7f0a193d; //2131368253
	 public static int txtServings = 0x7f0a193e; //2131368254
	 public static int txtServingsUnit = 0x7f0a193f; //2131368255
	 public static int txtSevenHml = 0x7f0a1940; //2131368256
	 public static int txtShareCodePart = 0x7f0a1941; //2131368257
	 public static int txtShareCodePart3 = 0x7f0a1942; //2131368258
	 public static int txtSkipOthers = 0x7f0a1943; //2131368259
	 public static int txtSkipped = 0x7f0a1944; //2131368260
	 /**
	  * The values follow the text order of the names, not their numbers. txtSleepSummary10
	  * (0x7f0a1946) lies between txtSleepSummary1 (0x7f0a1945) and txtSleepSummary2 (0x7f0a1947).
	  * So txtSleepSummary1 + 1 yields the id of summary 10, not summary 2, and a lookup by index
	  * needs an explicit array.
	  */
	 public static int txtSleepSummary1 = 0x7f0a1945; //2131368261
	 public static int txtSleepSummary10 = 0x7f0a1946; //2131368262
	 public static int txtSleepSummary2 = 0x7f0a1947; //2131368263
	 public static int txtSleepSummary3 = 0x7f0a1948; //2131368264
	 public static int txtSleepSummary4 = 0x7f0a1949; //2131368265
	 public static int txtSleepSummary5 = 0x7f0a194a; //2131368266
	 public static int txtSleepSummary6 = 0x7f0a194b; //2131368267
	 public static int txtSleepSummary7 = 0x7f0a194c; //2131368268
	 public static int txtSleepSummary8 = 0x7f0a194d; //2131368269
	 public static int txtSleepSummary9 = 0x7f0a194e; //2131368270
	 public static int txtSleepType = 0x7f0a194f; //2131368271
	 public static int txtSlept = 0x7f0a1950; //2131368272
	 public static int txtSleptPicker = 0x7f0a1951; //2131368273
	 public static int txtSmallPointsEarned = 0x7f0a1952; //2131368274
	 public static int txtSnacksCalorie = 0x7f0a1953; //2131368275
	 public static int txtSodium = 0x7f0a1954; //2131368276
	 public static int txtSodiumCount = 0x7f0a1955; //2131368277
	 public static int txtSpinning = 0x7f0a1956; //2131368278
	 public static int txtSquash = 0x7f0a1957; //2131368279
	 public static int txtStairs = 0x7f0a1958; //2131368280
	 public static int txtStartNapTime = 0x7f0a1959; //2131368281
	 public static int txtStartShopping = 0x7f0a195a; //2131368282
	 public static int txtStartTime = 0x7f0a195b; //2131368283
	 public static int txtStartTimeHidden = 0x7f0a195c; //2131368284
	 public static int txtSubHeader3 = 0x7f0a195d; //2131368285
	 public static int txtSubscriptionEnd = 0x7f0a195e; //2131368286
	 public static int txtSugar = 0x7f0a195f; //2131368287
	 public static int txtSugarCount = 0x7f0a1960; //2131368288
	 public static int txtSuggestion = 0x7f0a1961; //2131368289
	 /**
	  * txtSummary1 to txtSummary8 hold 0x7f0a1962 to 0x7f0a1969. Unlike the sleep summaries above,
	  * there is no txtSummary10 among them, so here the numeric order and the value order agree.
	  */
	 public static int txtSummary1 = 0x7f0a1962; //2131368290
	 public static int txtSummary2 = 0x7f0a1963; //2131368291
	 public static int txtSummary3 = 0x7f0a1964; //2131368292
	 public static int txtSummary4 = 0x7f0a1965; //2131368293
	 public static int txtSummary5 = 0x7f0a1966; //2131368294
	 public static int txtSummary6 = 0x7f0a1967; //2131368295
	 public static int txtSummary7 = 0x7f0a1968; //2131368296
	 public static int txtSummary8 = 0x7f0a1969; //2131368297
	 public static int txtSun = 0x7f0a196a; //2131368298
	 public static int txtSupportCount = 0x7f0a196b; //2131368299
	 public static int txtSwimming = 0x7f0a196c; //2131368300
	 public static int txtSync = 0x7f0a196d; //2131368301
	 public static int txtTableTennis = 0x7f0a196e; //2131368302
	 public static int txtTarget = 0x7f0a196f; //2131368303
	 public static int txtTargetCalorieBudget = 0x7f0a1970; //2131368304
	 public static int txtTargetCalories = 0x7f0a1971; //2131368305
	 public static int txtTennis = 0x7f0a1972; //2131368306
	 public static int txtTestPkgNewValue = 0x7f0a1973; //2131368307
	 public static int txtTestPkgOldValue = 0x7f0a1974; //2131368308
	 public static int txtTestPkgname = 0x7f0a1975; //2131368309
	 public static int txtThisMonthPointsEarned = 0x7f0a1976; //2131368310
	 public static int txtThisMonthTotalPoints = 0x7f0a1977; //2131368311
	 public static int txtThu = 0x7f0a1978; //2131368312
	 public static int txtThyrocareId = 0x7f0a1979; //2131368313
	 public static int txtThyrocareIdPhone = 0x7f0a197a; //2131368314
	 /**
	  * txtTime (0x7f0a197b) and txtTime1 to txtTime5 (0x7f0a197c to 0x7f0a1980) are six ids.
	  * txtTimeFormat (0x7f0a1981) starts a separate group of the same shape.
	  */
	 public static int txtTime = 0x7f0a197b; //2131368315
	 public static int txtTime1 = 0x7f0a197c; //2131368316
	 public static int txtTime2 = 0x7f0a197d; //2131368317
	 public static int txtTime3 = 0x7f0a197e; //2131368318
	 public static int txtTime4 = 0x7f0a197f; //2131368319
	 public static int txtTime5 = 0x7f0a1980; //2131368320
	 /**
	  * txtTimeFormat is 0x7f0a1981, while txt_time_format further down is 0x7f0a19d7. The
	  * underscore spelling names a different field with a different value.
	  */
	 public static int txtTimeFormat = 0x7f0a1981; //2131368321
	 public static int txtTimeFormat1 = 0x7f0a1982; //2131368322
	 public static int txtTimeFormat2 = 0x7f0a1983; //2131368323
	 public static int txtTimeFormat3 = 0x7f0a1984; //2131368324
	 public static int txtTimeFormat4 = 0x7f0a1985; //2131368325
	 public static int txtTimeFormat5 = 0x7f0a1986; //2131368326
	 public static int txtTimePosition = 0x7f0a1987; //2131368327
	 public static int txtTitle = 0x7f0a1988; //2131368328
	 public static int txtTool = 0x7f0a1989; //2131368329
	 public static int txtToolSkip = 0x7f0a198a; //2131368330
	 public static int txtTotal = 0x7f0a198b; //2131368331
	 public static int txtTotalMicroBudget = 0x7f0a198c; //2131368332
	 public static int txtTotalSleep = 0x7f0a198d; //2131368333
	 public static int txtTotalWater = 0x7f0a198e; //2131368334
	 public static int txtTransFat = 0x7f0a198f; //2131368335
	 public static int txtTransFatCount = 0x7f0a1990; //2131368336
	 public static int txtTue = 0x7f0a1991; //2131368337
	 public static int txtTwoHml = 0x7f0a1992; //2131368338
	 public static int txtUpload = 0x7f0a1993; //2131368339
	 public static int txtUserName = 0x7f0a1994; //2131368340
	 public static int txtValue = 0x7f0a1995; //2131368341
	 public static int txtVeryUnlikely = 0x7f0a1996; //2131368342
	 public static int txtViewAll = 0x7f0a1997; //2131368343
	 public static int txtViewInsights = 0x7f0a1998; //2131368344
	 public static int txtViewLess = 0x7f0a1999; //2131368345
	 public static int txtVitaminA = 0x7f0a199a; //2131368346
	 public static int txtVitaminACount = 0x7f0a199b; //2131368347
	 public static int txtVitaminC = 0x7f0a199c; //2131368348
	 public static int txtVitaminCCount = 0x7f0a199d; //2131368349
	 public static int txtWakeUp = 0x7f0a199e; //2131368350
	 public static int txtWakeUpPicker = 0x7f0a199f; //2131368351
	 public static int txtWalk = 0x7f0a19a0; //2131368352
	 public static int txtWater = 0x7f0a19a1; //2131368353
	 public static int txtWed = 0x7f0a19a2; //2131368354
	 public static int txtWeightLossGoal = 0x7f0a19a3; //2131368355
	 public static int txtWeights = 0x7f0a19a4; //2131368356
	 public static int txtYearPointsEarned = 0x7f0a19a5; //2131368357
	 public static int txtYearTitle = 0x7f0a19a6; //2131368358
	 public static int txtYearTotalPoints = 0x7f0a19a7; //2131368359
	 public static int txtYes = 0x7f0a19a8; //2131368360
	 public static int txtYoga = 0x7f0a19a9; //2131368361
	 public static int txtYourCartEmpty = 0x7f0a19aa; //2131368362
	 public static int txt_DeleteGroup = 0x7f0a19ab; //2131368363
	 public static int txt_EditGroup = 0x7f0a19ac; //2131368364
	 public static int txt_addpartivipants = 0x7f0a19ad; //2131368365
	 public static int txt_attending = 0x7f0a19ae; //2131368366
	 public static int txt_available_space = 0x7f0a19af; //2131368367
	 /**
	  * txt_back is 0x7f0a19b0 (2131368368) and txt_coach_name is 0x7f0a19b2 (2131368370). No field
	  * here holds 2131368369.
	  */
	 public static int txt_back = 0x7f0a19b0; //2131368368
	 public static int txt_coach_name = 0x7f0a19b2; //2131368370
	 public static int txt_coach_salutation = 0x7f0a19b3; //2131368371
	 public static int txt_comments_count = 0x7f0a19b4; //2131368372
	 public static int txt_connecting = 0x7f0a19b5; //2131368373
	 public static int txt_currenttime = 0x7f0a19b6; //2131368374
	 public static int txt_desc = 0x7f0a19b7; //2131368375
	 /**
	  * txt_desc (0x7f0a19b7) and txt_description (0x7f0a19b8) are separate ids, even though one
	  * name is a prefix of the other.
	  */
	 public static int txt_description = 0x7f0a19b8; //2131368376
	 public static int txt_duration = 0x7f0a19b9; //2131368377
	 public static int txt_end_duration = 0x7f0a19ba; //2131368378
	 public static int txt_end_trim_duration = 0x7f0a19bb; //2131368379
	 public static int txt_insurance_from = 0x7f0a19bc; //2131368380
	 public static int txt_leavegroup = 0x7f0a19bd; //2131368381
	 public static int txt_length = 0x7f0a19be; //2131368382
	 public static int txt_like_or_comment = 0x7f0a19bf; //2131368383
	 public static int txt_likecount = 0x7f0a19c0; //2131368384
	 public static int txt_min = 0x7f0a19c1; //2131368385
	 public static int txt_nextrout = 0x7f0a19c2; //2131368386
	 public static int txt_no_bookmark = 0x7f0a19c3; //2131368387
	 public static int txt_no_data = 0x7f0a19c4; //2131368388
	 public static int txt_no_downloads = 0x7f0a19c5; //2131368389
	 public static int txt_note = 0x7f0a19c6; //2131368390
	 public static int txt_offline = 0x7f0a19c7; //2131368391
	 public static int txt_previostime = 0x7f0a19c8; //2131368392
	 public static int txt_progressname = 0x7f0a19c9; //2131368393
	 public static int txt_retry = 0x7f0a19ca; //2131368394
	 public static int txt_schedule_date = 0x7f0a19cb; //2131368395
	 public static int txt_seconds = 0x7f0a19cc; //2131368396
	 public static int txt_secs = 0x7f0a19cd; //2131368397
	 public static int txt_size = 0x7f0a19ce; //2131368398
	 public static int txt_start = 0x7f0a19cf; //2131368399
	 public static int txt_start_duration = 0x7f0a19d0; //2131368400
	 public static int txt_start_trim_duration = 0x7f0a19d1; //2131368401
	 public static int txt_starttime = 0x7f0a19d2; //2131368402
	 public static int txt_streamer = 0x7f0a19d3; //2131368403
	 public static int txt_subscribecount = 0x7f0a19d4; //2131368404
	 public static int txt_swip = 0x7f0a19d5; //2131368405
	 public static int txt_temperature = 0x7f0a19d6; //2131368406
	 public static int txt_time_format = 0x7f0a19d7; //2131368407
	 public static int txt_timezone = 0x7f0a19d8; //2131368408
	 public static int txt_viewcount = 0x7f0a19d9; //2131368409
	 public static int txt_water = 0x7f0a19da; //2131368410
	 public static int txt_week_starts = 0x7f0a19db; //2131368411
	 public static int txt_weight = 0x7f0a19dc; //2131368412
	 public static int txt_workoutduration = 0x7f0a19dd; //2131368413
	 /**
	  * txtduration is 0x7f0a19de, while txt_duration is 0x7f0a19b9 and txt_workoutduration is
	  * 0x7f0a19dd. All three are distinct values.
	  */
	 public static int txtduration = 0x7f0a19de; //2131368414
	 /**
	  * txtlikeCount is 0x7f0a19df, but txt_likecount is 0x7f0a19c0. The case and underscore
	  * differences give two separate ids.
	  */
	 public static int txtlikeCount = 0x7f0a19df; //2131368415
	 public static int txtnotSelectedButtonText = 0x7f0a19e0; //2131368416
	 public static int txtphone_sensor = 0x7f0a19e1; //2131368417
	 public static int txtquizstart = 0x7f0a19e2; //2131368418
	 public static int txtrating = 0x7f0a19e3; //2131368419
	 public static int txtstep_target = 0x7f0a19e4; //2131368420
	 public static int type = 0x7f0a19e5; //2131368421
	 public static int typeHand = 0x7f0a19e6; //2131368422
	 public static int typeHeadAndNeck = 0x7f0a19e7; //2131368423
	 public static int typeLegs = 0x7f0a19e8; //2131368424
	 public static int typeName = 0x7f0a19e9; //2131368425
	 public static int typeTitle = 0x7f0a19ea; //2131368426
	 public static int typeTrunkAndGenitals = 0x7f0a19eb; //2131368427
	 public static int typeTxt = 0x7f0a19ec; //2131368428
	 public static int types_spinner = 0x7f0a19ed; //2131368429
	 /**
	  * The value steps from 0x7f0a19ed (2131368429) on types_spinner to 0x7f0a19f2 (2131368434)
	  * here, a difference of 5.
	  */
	 public static int uht = 0x7f0a19f2; //2131368434
	 public static int uhtAmount = 0x7f0a19f3; //2131368435
	 public static int uhtIcon = 0x7f0a19f4; //2131368436
	 public static int uhtLayout = 0x7f0a19f5; //2131368437
	 public static int uhtTitle = 0x7f0a19f6; //2131368438
	 public static int uhtToken = 0x7f0a19f7; //2131368439
	 public static int unchecked = 0x7f0a19f8; //2131368440
	 public static int unitPreferences = 0x7f0a19fb; //2131368443
	 public static int unitRuler = 0x7f0a19fc; //2131368444
	 public static int unit_lay = 0x7f0a19fd; //2131368445
	 public static int unit_txt = 0x7f0a19fe; //2131368446
	 public static int unlinkScale = 0x7f0a1a00; //2131368448
	 public static int unreadMessageLeft = 0x7f0a1a01; //2131368449
	 public static int unreadMessageRight = 0x7f0a1a02; //2131368450
	 public static int upcomingAppointment = 0x7f0a1a05; //2131368453
	 public static int upcomingCoachImageView = 0x7f0a1a06; //2131368454
	 public static int upcomingImageView = 0x7f0a1a07; //2131368455
	 public static int upcomingIvPlayer = 0x7f0a1a08; //2131368456
	 public static int upcomingLayout = 0x7f0a1a09; //2131368457
	 public static int upcomingPlayerWrapper = 0x7f0a1a0a; //2131368458
	 public static int upcomingText = 0x7f0a1a0b; //2131368459
	 public static int upcomingVideoContainer = 0x7f0a1a0c; //2131368460
	 public static int upcoming_tv_doctor = 0x7f0a1a0d; //2131368461
	 /**
	  * updateBtn (0x7f0a1a0e) and updt_btn (0x7f0a1a0f) are two adjacent but distinct fields. A
	  * caller must use the one whose exact name it means.
	  */
	 public static int updateBtn = 0x7f0a1a0e; //2131368462
	 public static int updt_btn = 0x7f0a1a0f; //2131368463
	 public static int upload = 0x7f0a1a10; //2131368464
	 public static int uploadLabel = 0x7f0a1a11; //2131368465
	 public static int uptodown = 0x7f0a1a12; //2131368466
	 public static int useKeyLayout = 0x7f0a1a15; //2131368469
	 public static int userDetailLayout = 0x7f0a1a17; //2131368471
	 public static int userPoints = 0x7f0a1a18; //2131368472
	 public static int userPrimaryHeightPicker = 0x7f0a1a19; //2131368473
	 public static int userSecondryHeightPicker = 0x7f0a1a1a; //2131368474
	 public static int userSteps = 0x7f0a1a1b; //2131368475
	 public static int userType = 0x7f0a1a1c; //2131368476
	 public static int userWeightPicker = 0x7f0a1a1d; //2131368477
	 public static int user_profile = 0x7f0a1a1e; //2131368478
	 /**
	  * username is 0x7f0a1a1f, while txtUserName is 0x7f0a1994. The names look related, but the
	  * ids are unrelated.
	  */
	 public static int username = 0x7f0a1a1f; //2131368479
	 public static int vRoundLetterView = 0x7f0a1a20; //2131368480
	 public static int validityDescription = 0x7f0a1a21; //2131368481
	 public static int validityTitle = 0x7f0a1a22; //2131368482
	 public static int value = 0x7f0a1a23; //2131368483
	 public static int valueKarma = 0x7f0a1a24; //2131368484
	 public static int valueLayout = 0x7f0a1a25; //2131368485
	 public static int valueLayoutHigh = 0x7f0a1a26; //2131368486
	 public static int valueUI = 0x7f0a1a27; //2131368487
	 public static int values2 = 0x7f0a1a28; //2131368488
	 public static int verifiedImage = 0x7f0a1a29; //2131368489
	 public static int verifyOTP = 0x7f0a1a2a; //2131368490
	 public static int verifyWithOtp = 0x7f0a1a2b; //2131368491
	 public static int verify_pin_view = 0x7f0a1a2c; //2131368492
	 public static int video = 0x7f0a1a2e; //2131368494
	 public static int videoDescription = 0x7f0a1a2f; //2131368495
	 public static int videoDuration = 0x7f0a1a30; //2131368496
	 public static int videoEndOverlay = 0x7f0a1a31; //2131368497
	 public static int videoInner = 0x7f0a1a32; //2131368498
	 public static int videoLayout = 0x7f0a1a33; //2131368499
	 public static int videoPlayer = 0x7f0a1a34; //2131368500
	 public static int videoPlayerImage = 0x7f0a1a35; //2131368501
	 public static int videoPreview = 0x7f0a1a36; //2131368502
	 public static int videoReminder = 0x7f0a1a37; //2131368503
	 public static int videoThumbnail = 0x7f0a1a38; //2131368504
	 public static int videoTime = 0x7f0a1a39; //2131368505
	 public static int videoTitle = 0x7f0a1a3a; //2131368506
	 public static int videoTitleTxt = 0x7f0a1a3b; //2131368507
	 /**
	  * videoView is 0x7f0a1a3c and videoview is 0x7f0a1a46. Only the case of one letter separates
	  * them, and they are ten apart in value.
	  */
	 public static int videoView = 0x7f0a1a3c; //2131368508
	 public static int video_container = 0x7f0a1a3d; //2131368509
	 public static int video_controller = 0x7f0a1a3e; //2131368510
	 public static int video_detail_layout = 0x7f0a1a40; //2131368512
	 public static int video_lay = 0x7f0a1a41; //2131368513
	 public static int video_upload = 0x7f0a1a44; //2131368516
	 public static int videosList = 0x7f0a1a45; //2131368517
	 public static int videoview = 0x7f0a1a46; //2131368518
	 /**
	  * view (0x7f0a1a47) and view1 to view5 (0x7f0a1a48 to 0x7f0a1a4c) are six ids. Because these
	  * fields are not final, assigning to one, for example view1 = view2, would make every later
	  * read of view1 return 0x7f0a1a49. Any int copied from view1 earlier keeps the old number.
	  */
	 public static int view = 0x7f0a1a47; //2131368519
	 public static int view1 = 0x7f0a1a48; //2131368520
	 public static int view2 = 0x7f0a1a49; //2131368521
	 public static int view3 = 0x7f0a1a4a; //2131368522
	 public static int view4 = 0x7f0a1a4b; //2131368523
	 public static int view5 = 0x7f0a1a4c; //2131368524
	 public static int viewClose = 0x7f0a1a4d; //2131368525
	 public static int viewComplete = 0x7f0a1a4e; //2131368526
	 public static int viewDetail = 0x7f0a1a50; //2131368528
	 public static int viewDivider = 0x7f0a1a51; //2131368529
	 public static int viewHabitEducator = 0x7f0a1a52; //2131368530
	 public static int viewHeader = 0x7f0a1a53; //2131368531
	 public static int viewLayout = 0x7f0a1a54; //2131368532
	 public static int viewLikeCommentCountDot = 0x7f0a1a55; //2131368533
	 public static int viewLine = 0x7f0a1a56; //2131368534
	 public static int viewNoInternetConnection = 0x7f0a1a57; //2131368535
	 public static int viewOverLay = 0x7f0a1a58; //2131368536
	 /**
	  * viewPager is 0x7f0a1a59 and viewpager is 0x7f0a1aa9, 80 apart. Confusing the two compiles
	  * cleanly but looks up a different view.
	  */
	 public static int viewPager = 0x7f0a1a59; //2131368537
	 public static int viewPagerArrowIndicator = 0x7f0a1a5a; //2131368538
	 public static int viewProgress = 0x7f0a1a5b; //2131368539
	 public static int viewSeprater = 0x7f0a1a5c; //2131368540
	 public static int viewSkips = 0x7f0a1a5d; //2131368541
	 public static int viewSpaceLeft = 0x7f0a1a5f; //2131368543
	 public static int viewSpaceRight = 0x7f0a1a60; //2131368544
	 public static int viewWeightHistory = 0x7f0a1a61; //2131368545
	 public static int view_activityBottomLine = 0x7f0a1a62; //2131368546
	 public static int view_all_btn = 0x7f0a1a63; //2131368547
	 public static int view_anchor_main = 0x7f0a1a64; //2131368548
	 public static int view_anchor_map = 0x7f0a1a65; //2131368549
	 public static int view_black = 0x7f0a1a6a; //2131368554
	 public static int view_blogReadBottomSpacing = 0x7f0a1a6b; //2131368555
	 public static int view_bottomSpacing = 0x7f0a1a6c; //2131368556
	 public static int view_buffer = 0x7f0a1a6d; //2131368557
	 public static int view_coin_animation = 0x7f0a1a6e; //2131368558
	 public static int view_count = 0x7f0a1a6f; //2131368559
	 public static int view_descriptionBottomLine = 0x7f0a1a70; //2131368560
	 public static int view_descriptionBottomSpacing = 0x7f0a1a71; //2131368561
	 public static int view_divider = 0x7f0a1a72; //2131368562
	 public static int view_divider_duration = 0x7f0a1a73; //2131368563
	 public static int view_divider_intensity = 0x7f0a1a74; //2131368564
	 public static int view_elimination = 0x7f0a1a75; //2131368565
	 public static int view_feedImageBottomSpacing = 0x7f0a1a76; //2131368566
	 public static int view_hashtagUpperLine = 0x7f0a1a77; //2131368567
	 public static int view_history_divider = 0x7f0a1a78; //2131368568
	 public static int view_image = 0x7f0a1a79; //2131368569
	 public static int view_indication_blue = 0x7f0a1a7a; //2131368570
	 public static int view_indication_green = 0x7f0a1a7b; //2131368571
	 public static int view_indication_orange = 0x7f0a1a7c; //2131368572
	 public static int view_indication_red = 0x7f0a1a7d; //2131368573
	 public static int view_indication_yellow = 0x7f0a1a7e; //2131368574
	 public static int view_loading = 0x7f0a1a7f; //2131368575
	 public static int view_no_feed_friend = 0x7f0a1a80; //2131368576
	 public static int view_no_internet = 0x7f0a1a81; //2131368577
	 public static int view_no_result_placeholder = 0x7f0a1a82; //2131368578
	 public static int view_quiz_countdown = 0x7f0a1a86; //2131368582
	 public static int view_report1 = 0x7f0a1a87; //2131368583
	 public static int view_report2 = 0x7f0a1a88; //2131368584
	 /**
	  * The value steps from 0x7f0a1a88 (2131368584) on view_report2 to 0x7f0a1a9d (2131368605)
	  * here, a difference of 21.
	  */
	 public static int view_screen_lock = 0x7f0a1a9d; //2131368605
	 public static int view_search_placeholder = 0x7f0a1a9e; //2131368606
	 public static int view_splash = 0x7f0a1a9f; //2131368607
	 public static int view_tab_bar = 0x7f0a1aa0; //2131368608
	 public static int view_timer = 0x7f0a1aa1; //2131368609
	 public static int view_total_points = 0x7f0a1aa2; //2131368610
	 public static int view_winner_header = 0x7f0a1aa7; //2131368615
	 public static int viewallTxt = 0x7f0a1aa8; //2131368616
	 public static int viewpager = 0x7f0a1aa9; //2131368617
	 public static int viewpagerInsurance = 0x7f0a1aaa; //2131368618
	 public static int viewpager_scale = 0x7f0a1aab; //2131368619
	 public static int viewsCount = 0x7f0a1aac; //2131368620
	 public static int views_txt = 0x7f0a1aad; //2131368621
	 public static int visible = 0x7f0a1aae; //2131368622
	 public static int vitalcontainer = 0x7f0a1ab0; //2131368624
	 public static int vitalrecyclerView = 0x7f0a1ab1; //2131368625
	 public static int vitalsGraph = 0x7f0a1ab2; //2131368626
	 public static int vpFoodDashboard = 0x7f0a1ab5; //2131368629
	 public static int watchLive = 0x7f0a1ab6; //2131368630
	 public static int waterCount = 0x7f0a1ab7; //2131368631
	 public static int waterPercentage = 0x7f0a1ab8; //2131368632
	 /**
	  * webView (0x7f0a1ab9), webView1 (0x7f0a1aba) and webview (0x7f0a1abc) are three separate
	  * ids. The two spellings that differ only in case are three apart in value.
	  */
	 public static int webView = 0x7f0a1ab9; //2131368633
	 public static int webView1 = 0x7f0a1aba; //2131368634
	 public static int webViewLearnMore = 0x7f0a1abb; //2131368635
	 public static int webview = 0x7f0a1abc; //2131368636
	 public static int webviewGIF = 0x7f0a1abd; //2131368637
	 public static int weekDays = 0x7f0a1ac0; //2131368640
	 public static int weekRangeLabel = 0x7f0a1ac1; //2131368641
	 public static int week_view_progress = 0x7f0a1ac2; //2131368642
	 public static int weightIcon = 0x7f0a1ac3; //2131368643
	 public static int weightInReminder = 0x7f0a1ac4; //2131368644
	 public static int weightInsight = 0x7f0a1ac5; //2131368645
	 public static int weightLayout = 0x7f0a1ac6; //2131368646
	 public static int weightUnitPicker = 0x7f0a1ac7; //2131368647
	 public static int welcomeImageView = 0x7f0a1ac8; //2131368648
	 public static int welcomeTextView = 0x7f0a1ac9; //2131368649
	 public static int well_done = 0x7f0a1aca; //2131368650
	 public static int whatsApp = 0x7f0a1acb; //2131368651
	 public static int whatsAppText = 0x7f0a1acc; //2131368652
	 public static int winner_logo = 0x7f0a1ad1; //2131368657
	 public static int winnrSrc = 0x7f0a1ad2; //2131368658
	 public static int wishList = 0x7f0a1ad3; //2131368659
	 public static int with = 0x7f0a1ad4; //2131368660
	 public static int workouttimebar = 0x7f0a1ad8; //2131368664
	 /**
	  * wrap_content is an ordinary int field here, holding 0x7f0a1ada. Lookups by this id behave
	  * like lookups by any other field in this class.
	  */
	 public static int wrap_content = 0x7f0a1ada; //2131368666
	 public static int wrapper = 0x7f0a1adc; //2131368668
	 public static int wvPdf = 0x7f0a1ae1; //2131368673
	 public static int xt_next = 0x7f0a1ae2; //2131368674
	 public static int yearProgressPeriod = 0x7f0a1ae4; //2131368676
	 public static int youAreCovered = 0x7f0a1ae5; //2131368677
	 public static int youtube_player_view = 0x7f0a1ae8; //2131368680
	 public static int zipCode = 0x7f0a1aec; //2131368684
	 /**
	  * Worked value: 0x1aed is 6893, and 2131361792 + 6893 = 2131368685, matching the trailing
	  * comment. This is the largest value in the class, still below the signed int limit of
	  * 2147483647.
	  */
	 public static int zone_area = 0x7f0a1aed; //2131368685

}
