/*
 * Holds a flat set of public static string labels, a few int values and one Object field, plus two
 * static helpers: one turns the installed app's version code into decimal text and one formats a
 * Date as year-month-day text. The class keeps no instance state, so callers read members directly
 * as AnalyticsConstants.X. Fields marked final with a literal are constant expressions that javac
 * copies into each reading class. Fields without final are read at run time and can be reassigned
 * by any code, and every later reader sees the new text. Several different fields hold identical
 * text, so matching on the string alone cannot show which field produced it.
 */
package com.galridex.analytics.models;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.galridex.constants.CommonMethods;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * A static holder with no declared constructor, so Java supplies a public no-argument one; an
 * instance adds nothing because every field and both methods are static. The class is not final,
 * so it can be subclassed, and a subclass sees the same shared static fields rather than copies.
 */
public class AnalyticsConstants {

    //Common
    public static String API = "API";
    /**
     * Final and set to a literal, so the compiler copies "NA" into each class that reads it;
     * changing the text here needs those classes recompiled before they see it. The field just
     * above has no final, so it is read at run time instead.
     */
    public static final String NA = "NA";

    // Shared Constants
    public static final String UTM_CAMPAIGN = "utm_campaign";
    /**
     * With UTM_CAMPAIGN above, these three keys are the lower snake case values in this group;
     * each holds its field name in lower case, so UTM_SOURCE holds "utm_source" and UTM_MEDIUM
     * holds "utm_medium".
     */
    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_MEDIUM = "utm_medium";

    // Web view
    public static final String GalridexWebView = "GalridexWebView";


    // Analytics destinations
    public static final int GoCleverTap = 0;
    /**
     * With the field above and the next line, these ints form a selector of 0, 1 and 2. Being
     * final int literals they are constant expressions, so a switch can use them as case labels;
     * an int outside 0 to 2 matches none of them and such a switch falls to its default branch, if
     * it has one.
     */
    public static final int GoFirebase = 1;
    public static final int GoCleverTapFirebase = 2;

    /**
     * A page label whose text is the field name unchanged, as for many entries here, so a search
     * by the name also finds the value.
     */
    public static final String FirstPage = "FirstPage";

    // Onboarding
    public static final String Onboarding = "Onboarding";
    /**
     * The capital B in OnBoarding sets this value apart from the Onboarding label above;
     * String.equals is case sensitive, so a comparison against one text never matches the other,
     * while equalsIgnoreCase would need the underscore and suffix to match as well.
     */
    public static final String OnBoarding_PersonalInfo = "OnBoarding_PersonalInfo";
    public static final String OnBoardingVerifyEmail = "OnBoardingVerifyEmail";

    /**
     * Separate from SetUpAccount and the spaced "Setup Completed" value further down; an equality
     * check on "SetUp" matches neither of them, though startsWith("SetUp") does match
     * SetUpAccount.
     */
    public static final String SetUp = "SetUp";
    public static final String OnboardingCompleted = "OnboardingCompleted";
    /**
     * WhatsNew is a prefix of the WhatsNewBadges value further down, so a startsWith test on this
     * text also accepts that label, while equals keeps them apart.
     */
    public static final String WhatsNew = "WhatsNew";
    public static final String ChooseCountry = "ChooseCountry";
    /**
     * Two independent fields are declared on this one line: SearchCity holds "SearchCity" and City
     * holds "City"; each is its own final constant and changing one line item does not affect the
     * other.
     */
    public static final String SearchCity = "SearchCity";    public static final String City = "City";
    /**
     * Login, SignUp and SignIn hold three different texts; MobileLogin and EmailLogin further on
     * are separate non-final fields with their own values, not combinations of these.
     */
    public static final String Login = "Login";
    public static final String SignUp = "SignUp";
    public static final String SignIn = "SignIn";
    public static final String EmailSignIn = "EmailSignIn";
    /**
     * MobileNumber, Next and the labels after it hold their own names as text; Next is distinct
     * from NextButton further down, which is a non-final field.
     */
    public static final String MobileNumber = "MobileNumber";
    public static final String Next = "Next";
    /**
     * Same text as PHONESENSOR further down; both are final, so either constant compiles to the
     * identical literal "PhoneSensor".
     */
    public static final String PhoneSensor = "PhoneSensor";
    /**
     * Popup holds the same text as POPUP further down, and differs from Bottom_Popup and the
     * Permission Popup labels, whose values only contain it.
     */
    public static final String Popup = "Popup";
    /**
     * From here to INSTALL the values are spaced or title-case words rather than the upper-case
     * field names: SKIP_CHALLENGE holds "Skip Challenge" and START_NOW holds "Start Now". Code
     * that matches on the text must use these exact strings, space included.
     */
    public static final String SKIP_CHALLENGE = "Skip Challenge";
    public static final String START_NOW = "Start Now";
    public static final String CONNECT = "Connect";
    public static final String CONTINUE = "Continue";
    /**
     * DISCONNECT holds "Disconnect", the same text as the Disconnect field further down, so either
     * field can stand for the other wherever the value is compared.
     */
    public static final String DISCONNECT = "Disconnect";
    public static final String INSTALL = "Install";
    /**
     * Sync is a single word, distinct from ManualSync and TRACKER_MANUAL_SYNC defined later, whose
     * values only contain "Sync" and so never equal it.
     */
    public static final String Sync = "Sync";

    /**
     * The field name is upper case but the value is "All"; a case-sensitive comparison needs the
     * title-case text, and "ALL" would not match.
     */
    public static final String ALL = "All";
    public static final String PausePressed = "PausePressed";
    /**
     * Not final, unlike PausePressed above, so the value is read from the field each time and any
     * code may assign a new string while the app runs; it also cannot be a switch case label,
     * which needs a constant expression.
     */
    public static String SpeechEnable = "SpeechEnable";
    public static String SpeechDisable = "SpeechDisable";
    public static final String PlayPressed = "PlayPressed";
    /**
     * CameraOn and CameraOff are a final pair, while the speech pairs around them are not final;
     * FrontCamera, BackCamera and Camera further down are further separate values.
     */
    public static final String CameraOn = "CameraOn";
    public static final String CameraOff = "CameraOff";
    /**
     * SpeechMale and SpeechFemale are independent non-final fields; reassigning one leaves the
     * other and the SpeechEnable pair untouched.
     */
    public static String SpeechMale = "SpeechMale";
    public static String SpeechFemale = "SpeechFemale";
    /**
     * HR is final while the SpO2 and MQTT fields below are not; a field must be final and set from
     * a constant for javac to treat it as a constant expression and inline its text.
     */
    public static final String HR = "HR";
    public static String SpO2 = "SpO2";
    public static String MQTT = "MQTT";
    /**
     * PoseDetected, CastPressed and the two Pressed fields after it are final and each holds its
     * own name as text, so the value maps straight back to the field.
     */
    public static final String PoseDetected = "PoseDetected";
    public static final String CastPressed = "CastPressed";
    public static final String ForwardPressed = "ForwardPressed";
    public static final String BackwardPressed = "BackwardPressed";
    /**
     * Emoji, Text and Sticker are three separate non-final labels; assigning one at run time
     * changes only that field.
     */
    public static String Emoji = "Emoji";
    public static String Text = "Text";
    public static String Sticker = "Sticker";
    /**
     * Reverse and Forward hold just the direction word, so they differ from ForwardPressed and
     * BackwardPressed above, which carry the Pressed suffix.
     */
    public static final String Reverse = "Reverse";
    public static final String Forward = "Forward";
    public static final String EndType = "EndType";
    /**
     * Holds the upper-case text "NPS", distinct from StoreNps further down, whose value has a
     * prefix and different case.
     */
    public static final String NPS = "NPS";
    public static final String PlayLogActivity = "PlayLogActivity";
    /**
     * The field is upper case but the value is "Ok" with a lower-case k; a case-sensitive
     * comparison against "OK" does not match it.
     */
    public static final String OK = "Ok";
    /**
     * TapActivity and SkipActivity are distinct from IgnoreActivity, PlayLogActivity and
     * ActivityDetail elsewhere; they share only the word Activity.
     */
    public static final String TapActivity = "TapActivity";
    public static final String SkipActivity = "SkipActivity";
    public static String NoRecordFound = "NoRecordFound";
    /**
     * Category is singular; Categories, CategoryTap and CategoryInfo elsewhere are separate values
     * that begin with it, so only equals keeps them apart.
     */
    public static final String Category = "Category";
    public static final String TrackerTap = "TrackerTap";
    public static final String Activation = "Activation";
    public static final String Select = "Select";
    /**
     * CoachCall holds the plain text, while OB_CoachCall and CoachCallInprogress further down add
     * a prefix or suffix and never equal it.
     */
    public static final String CoachCall = "CoachCall";
    public static final String DoctorCall = "DoctorCall";
    public static final String Rating = "Rating";
    public static final String Comment = "Comment";
    public static final String SelectPlan = "SelectPlan";
    public static final String Status = "Status";
    /**
     * Start is a plain field while Play on the next line is final; only Play can be used where
     * Java requires a constant, such as a case label or an annotation value.
     */
    public static String Start = "Start";
    public static final String Play = "Play";
    public static final String Activity = "Activity";
    /**
     * Deny, Allow and NeverAsk on the surrounding lines are three different final values;
     * Permission between them is not final.
     */
    public static final String Deny = "Deny";
    public static final String Allow = "Allow";
    public static String Permission = "Permission";
    public static final String NeverAsk = "NeverAsk";
    public static String Description = "Description";
    public static String Apply = "Apply";
    /**
     * The value keeps its underscore, "Bottom_Popup", matching the field name; it differs from
     * Popup and from the Bottom_Note field further down.
     */
    public static final String Bottom_Popup = "Bottom_Popup";
    public static final String Type = "Type";
    public static final String BlogPage = "BlogPage";
    public static final String BlogListPage = "BlogListPage";
    /**
     * A non-final field; another non-final field further down holds "Intermediate_Fasting_Detail",
     * which starts with this text, so a prefix test on this value accepts both.
     */
    public static String Intermediate_Fasting = "Intermediate_Fasting";
    public static final String Goal = "Goal";
    public static final String ItemType = "ItemType";
    /**
     * AmountMRP and AmountNet below are two distinct keys that share only the Amount prefix with
     * AmountDelievery further down.
     */
    public static final String AmountMRP = "AmountMRP";
    public static final String Home = "Home";
    public static final String Name = "Name";
    public static final String Buy = "Buy";
    /**
     * This_Month and This_Week hold spaced values, "This Month" and "This Week"; the underscore
     * appears only in the field names.
     */
    public static final String This_Month = "This Month";
    public static final String This_Week = "This Week";
    public static final String ItemName = "ItemName";
    public static final String AmountNet = "AmountNet";
    public static final String DeleteFromCart = "DeleteFromCart";
    /**
     * The field name adds Food_ but the value is just "Tiles", so the text itself carries no Food
     * prefix.
     */
    public static final String Food_Tiles = "Tiles";
    /**
     * Logs differs from Log further down by its trailing s; LogSource and logDate are separate
     * keys again.
     */
    public static final String Logs = "Logs";
    public static final String Graph = "Graph";
    /**
     * Cash_Screen and Cash_Statement keep underscores in their values and share the "Cash_"
     * prefix.
     */
    public static final String Cash_Screen = "Cash_Screen";
    public static final String Cash_Statement = "Cash_Statement";
    public static final String Menu = "Menu";
    public static final String Subscription = "Subscription";

    /* Steps */
    public static final String Steps = "Steps";
    /**
     * The Item keys from here to ItemLocation, together with ItemType, ItemName and others
     * elsewhere, hold their own names as text; ItemSubCategory and ItemLocation are not final,
     * while the rest of this run are.
     */
    public static final String ItemModule = "ItemModule";
    public static final String ItemCategory = "ItemCategory";
    public static String ItemSubCategory = "ItemSubCategory";
    public static final String ItemId = "ItemId";
    public static final String ItemSource = "ItemSource";
    public static String ItemLocation = "ItemLocation";
    /**
     * Title and Day are bare one-word keys; Day does not equal Daily, and logDate and DateTime are
     * unrelated strings.
     */
    public static final String Title = "Title";
    public static final String Day = "Day";

    /* Heart Rate */
    public static final String Heart_Rate = "HeartRate";
    /* BloodPressure */
    public static final String Blood_Pressure = "Blood Pressure";
    /**
     * BP is upper case, while the next line's value is "Bp_Calibration" with a lower-case p, so a
     * case-sensitive startsWith("BP") does not match it.
     */
    public static final String BP = "BP";
    public static final String BP_Calibration = "Bp_Calibration";

    /* Weight */
    public static final String Weight = "Weight";
    /**
     * Unlike Weight above, the value has a space, "Weight Summary", while Feed_Weight_Summary
     * further down uses underscores instead.
     */
    public static final String Weight_Summary = "Weight Summary";
    public static final String Height = "Height";
    /**
     * WeightHeight and HeightAndWeight are different strings although both name the same two
     * words; OB_HeightAndWeight later follows the second form.
     */
    public static final String WeightHeight = "WeightHeight";
    public static final String HeightAndWeight = "HeightAndWeight";

    /**
     * Challenge is singular; Challenges further down is a separate value with a trailing s.
     */
    public static final String Challenge = "Challenge";
    public static final String Fasting = "Fasting";

    public static final String Icon = "Icon";

    /**
     * Image and ImageTap are final, while ImageClick further down is not; the three texts are
     * pairwise different.
     */
    public static final String Image = "Image";
    public static final String ImageTap = "ImageTap";

    /* Profile Data */
    public static final String Gender = "Gender";
    public static final String CountryCode = "CountryCode";
    /**
     * Daily, Weekly, Monthly and Yearly form a set of four final texts; Year near the end is
     * separate and does not equal Yearly.
     */
    public static final String Daily = "Daily";
    public static final String Weekly = "Weekly";
    public static final String Monthly = "Monthly";
    public static final String Yearly = "Yearly";
    /**
     * Channel, Country and Source are short bare keys; Country differs from CountryCode above and
     * from the ChooseCountry label.
     */
    public static final String Channel = "Channel";
    public static final String Country = "Country";
    public static final String Source = "Source";

    /* Levels */
    public static final String Level = "Level";
    public static String Points = "Points";
    /**
     * The value drops the underscore, "AppRating", and differs from the plain Rating label, which
     * holds just "Rating".
     */
    public static final String App_Rating = "AppRating";
    public static final String RatingFeedback = "RatingFeedback";
    /**
     * NewSettings and OldSettings are separate from Settings and Setting further down, which
     * differ from each other only by the trailing s.
     */
    public static final String NewSettings = "NewSettings";
    public static final String OldSettings = "OldSettings";
    public static final String EditProfile = "EditProfile";
    public static final String PushNotification = "PushNotification";
    /**
     * Cancel is final; CancelFood and CancelSuggest further down are non-final and longer, so only
     * equals tells them apart from this text.
     */
    public static final String Cancel = "Cancel";
    public static String NextButton = "NextButton";
    public static String Debug = "Debug";
    /**
     * Resend is not final and holds "Resend", distinct from the final ResendCode further down.
     */
    public static String Resend = "Resend";
    public static String Submit = "Submit";
    /**
     * TimeSpent differs from TimeSpend further down by its last letter only, and ShortTimeSpent
     * and VideoTimeSpent add prefixes, so each must be matched exactly.
     */
    public static String TimeSpent = "TimeSpent";
    /**
     * Skipped and Unskipped are a non-final pair whose values differ by the "Un" prefix and the
     * case of the s.
     */
    public static String Skipped = "Skipped";
    public static String Unskipped = "Unskipped";
    public static final String DetailsInfo = "DetailsInfo";
    public static final String EditNumber = "EditNumber";
    public static final String VerifyOtp = "VerifyOtp";
    public static final String Reject = "Reject";
    public static final String CoachDetailSelection = "CoachDetailSelection";
    public static final String CoachSelection = "CoachSelection";
    public static final String CoachSelected = "CoachSelected";
    /**
     * UnSelected is final and holds "UnSelected"; Selected further down holds "Selected", which is
     * a suffix of this value.
     */
    public static final String UnSelected = "UnSelected";
    public static final String GoalSelection = "GoalSelection";
    public static final String GoalsAndHabit = "GoalsAndHabit";
    public static final String CorporateWellness = "CorporateWellness";
    public static final String GoogleFit = "GoogleFit";
    public static final String ReminderScreen = "ReminderScreen";
    public static final String AutoComplete = "AutoComplete";
    public static String MobileLogin = "MobileLogin";
    public static String EmailLogin = "EmailLogin";
    /**
     * SetReminder is non-final; GetReminder and QuizReminder elsewhere hold other texts, and the
     * final reminder field holds just "Reminder".
     */
    public static String SetReminder = "SetReminder";
    public static final String PersonalDetails = "PersonalDetails";
    public static final String EditGroup = "EditGroup";
    /**
     * Invite is a prefix of InviteCode, InviteMember and InviteTap further down, so only an exact
     * comparison separates them.
     */
    public static String Invite = "Invite";
    public static final String AddPost = "AddPost";
    public static final String DeleteGroup = "DeleteGroup";
    /**
     * HideDetails and ShowDetails are a final pair whose values differ only in the first word.
     */
    public static final String HideDetails = "HideDetails";
    public static final String ShowDetails = "ShowDetails";
    public static final String Help = "Help";
    public static final String Profile = "Profile";
    /**
     * The lower-case field name holds the title-case value "Reminder", distinct from
     * ReminderScreen, SetReminder, GetReminder and QuizReminder.
     */
    public static final String reminder = "Reminder";
    public static final String Sleep = "Sleep";
    public static final String Target = "Target";
    public static final String Generic = "Generic";
    public static String Set = "Set";
    public static final String AcquisitionType = "AcquisitionType";
    public static final String WhatsNewBadges = "WhatsNewBadges";
    public static final String SetUpAccount = "SetUpAccount";
    /**
     * The value is "Skipfornow" in lower case after Skip; SkipforNow further down holds
     * "SkipforNow", so the two differ only by case and String.equals tells them apart while
     * equalsIgnoreCase does not.
     */
    public static String SkipForNow = "Skipfornow";
    /**
     * YES and NO are final; a non-final Yes near the end of the class holds the same "Yes" text,
     * so either field yields an identical value.
     */
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static String Skipalways = "Skipalways";
    public static final String Edit = "Edit";
    public static final String CorporateId = "City";
    public static final String Upload = "Upload";
    /**
     * ShortReportConfirmation and ShortDeleteConfirmation are non-final and share the "Short"
     * prefix with ShortTimeSpent and ShortVideoDetail later.
     */
    public static String ShortReportConfirmation = "ShortReportConfirmation";
    public static String ShortDeleteConfirmation = "ShortDeleteConfirmation";
    /**
     * A non-final key; its text is the field name, as for the other ScrollPageNo-style counters,
     * and any code may reassign it.
     */
    public static String ScrollPageNo = "ScrollPageNo";

    // Shared Associated Values
    public static final String GenericBottom = "GenericBottom";

    // Steps
    public static final String HealthMeter = "HealthMeter";
    public static final String SleepSetting = "SleepSetting";
    // for hud
    public static final String TapHud = "TapHud";
    /**
     * Check and Uncheck are bare texts; SearchCheck and SearchUncheck further down add a Search
     * prefix and are not final.
     */
    public static final String Check = "Check";
    public static final String Uncheck = "Uncheck";
    public static final String Add = "Add";
    /**
     * UnLike sits beside Like and the lower-case like near the end; Like and like hold "Like" and
     * "like", different under a case-sensitive compare.
     */
    public static final String UnLike = "UnLike";
    public static final String Share = "Share";
    public static final String Store_Payment = "Store_Payment";
    /**
     * ImageClick is not final while ImageTap is; the two values differ in their last word.
     */
    public static String ImageClick = "ImageClick";
    public static final String AddVideo = "AddVideo";
    public static final String UploadPic = "UploadPic";
    public static final String RemovePic = "RemovePic";
    public static final String AddDescription = "AddDescription";
    public static final String EditPost = "EditPost";
    public static final String SaveDescription = "SaveDescription";
    public static final String Done = "Done";
    /**
     * UnLock holds "UnLock" with a capital L, while UnlockTap further down holds "UnlockTap", so
     * the two disagree on that letter's case.
     */
    public static final String UnLock = "UnLock";
    public static final String ViewProfile = "ViewProfile";
    public static final String ChangePrivacy = "ChangePrivacy";
    /**
     * AddMore holds "AddMore" with no space, while Add_More further down holds "Add More"; the two
     * never compare equal.
     */
    public static String AddMore = "AddMore";
    public static final String NotAnswer = "NotAnswer";
    public static final String Wrong = "Wrong";
    /**
     * The Quiz and Ans keys on these lines are final and each holds its own name, so any of them
     * can serve as a switch case label.
     */
    public static final String QuestionId = "QuestionId";
    public static final String CheckIn = "CheckIn";
    public static final String AnsStatus = "AnsStatus";
    public static final String AnsId = "AnsId";
    public static final String AnsScore = "AnsScore";
    public static final String AnsCorrect = "AnsCorrect";
    public static final String QuizPoints = "QuizPoints";
    public static final String QuizKeyCount = "QuizKeyCount";
    public static final String QuizStatus = "QuizStatus";
    public static final String QuizCategory = "QuizCategory";
    public static final String QuizType = "QuizType";
    public static final String CorrectAnsPct = "CorrectAnsPct";
    public static final String MyAnswerPct = "MyAnswerPct";
    /**
     * EntryPoint holds "EntryPoint"; Entry_Point further down is a non-final field holding
     * "Entry_Point", so the texts differ by the underscore.
     */
    public static final String EntryPoint = "EntryPoint";
    public static final String ChatList = "ChatList";
    public static final String GroupList = "GroupList";
    /**
     * RecentChatList and FriendList are non-final; RecentChatListShort and FriendListShort later
     * extend each with "Short".
     */
    public static String RecentChatList = "RecentChatList";
    public static String FriendList = "FriendList";
    /**
     * videoStart and videoEnd start with a lower-case v in both name and value, unlike
     * VideoStarted and the other Video labels, so they never equal those.
     */
    public static final String videoStart = "videoStart";
    public static final String FailReason = "FailReason";
    public static final String videoEnd = "videoEnd";
    /**
     * VideoTimeSpent is final and distinct from ShortTimeSpent and TimeSpent, which share only the
     * trailing words.
     */
    public static final String VideoTimeSpent = "VideoTimeSpent";
    public static final String Action = "Action";
    public static final String WatchPercentage = "WatchPercentage";
    public static final String Delete = "Delete";
    /*Store thankyou screen */
    public static final String Store_Thank_You_Screen = "Store_Thank_You_Screen";
    /**
     * The field name uses underscores but the value runs together as "UHTWalletChoice".
     */
    public static String UHT_Wallet_Choice = "UHTWalletChoice";
    public static final String HealthValue = "HealthValue";
    public static final String StepsTaken = "StepsTaken";
    public static final String CameraPermissionPopup = "CameraPermissionPopup";
    /**
     * Version is a bare key; the text produced by getVersionCode at the end of the class is a
     * separate, computed value.
     */
    public static final String Version = "Version";

    //Mood tracker
    public static final String Mood = "Mood";

    public static final String GetReminder = "GetReminder";

    public static String LearnMore = "LearnMore";
    /**
     * Final and all lower case, "android", unlike the title-case Below_Android8 text further down.
     */
    public static final String Platform = "android";


    //Set Mpin
    public static String Set_mPIN = "set mPIN";
    /**
     * Change_Mpin holds "Change mPIN" and the field above holds "set mPIN" with a lower-case s;
     * both keep the mixed-case mPIN, which MPIN further down holds on its own.
     */
    public static String Change_Mpin = "Change mPIN";

    //For Forgot mPIN Event
    public static String Forgot_MPIN = "Forgot mPIN";

    //For UHT User
    public static String Complete_KYC = "CompleteKYC";

    // Cash wallet
    public static String MyUHTBalance = "MyUHTBalance";

    // Cash
    public static String UHTPrice = "UHTPrice";
    /**
     * UHTKYC holds "UHTKYC", while Complete_KYC above holds "CompleteKYC"; they share only the KYC
     * ending.
     */
    public static final String UHTKYC = "UHTKYC";
    /**
     * This and the two following Popup labels, with CameraPermissionPopup above, each name one
     * permission prompt and hold their field names as text.
     */
    public static final String LocationPemissionConsent = "LocationPemissionConsent";
    public static final String LocationPermissionPopup = "LocationPermissionPopup";
    public static final String StoragePermissionPopup = "StoragePermissionPopup";

    /**
     * ProfileTap differs from ProfileNameTap further down; ProfileNameTap does not start with this
     * value, so prefix tests keep them apart.
     */
    public static final String ProfileTap = "ProfileTap";

    /**
     * Duration is a bare key; TotalDuration, InFrameDuration and OutOfFrameDuration elsewhere only
     * end with it.
     */
    public static final String Duration = "Duration";

    //Food
    public static String FoodMacroNutrient = "FoodMacroNutrient";

    public static String Food_Tutorial = "Food_Tutorial";

    public static String Food_Summary = "Food_Summary";
    /**
     * FoodSummary is final and holds "FoodSummary", while Food_Summary on the line above is not
     * final and holds "Food_Summary"; the underscore makes them unequal strings.
     */
    public static final String FoodSummary = "FoodSummary";

    public static final String SuggestFood = "SuggestFood";

    /**
     * The value is "QuickLog", the same text as the final QuickLog field further down, so either
     * name yields an identical string; this one is not final.
     */
    public static String Food_Quick_log = "QuickLog";

    /**
     * The value is "LogPlusButton", which does not contain the first word of the field name, so
     * searches by value need this exact string.
     */
    public static String Fodd_Log_Plus_Button = "LogPlusButton";

    /**
     * The value capitalises Food, "QuantifiedFood", while the field name does not.
     */
    public static String Quantifiedfood = "QuantifiedFood";

    public static String ManualSleep = "ManualSleep";

    /**
     * Same text as PHONESLEEP further down; this field is not final, so a run-time assignment here
     * would leave the two holding different strings.
     */
    public static String PhoneSleep = "PhoneSleep";

    public static String PhoneSleepEdit = "PhoneSleepEdit";

    public static final String Default = "Default";

    /**
     * A non-final label with no spaces; the separate Lifestyletasklist field later joins its words
     * with a hyphen instead.
     */
    public static String LifestyleTasksLogFood ="LifestyleTasksLogFood";

    /**
     * CalorieBudget through SearchUncheck are non-final fields; SearchCheck and SearchUncheck pair
     * with the final Check and Uncheck labels by prefix only.
     */
    public static String CalorieBudget = "CalorieBudget";
    public static String PreBook = "PreBook";
    public static String EarnMoreTap = "EarnMoreTap";
    public static String SearchCheck = "SearchCheck";
    public static String SearchUncheck = "SearchUncheck";

    public static final String SliderValueChanged = "SliderValueChanged";

    //LocationActivity
    public static final String GetLocation = "GetLocation";
    public static final String GalridexHealth = "GalridexHealth";

    //Coach Insights
    public static final String Insight = "Insight";

    //Water
    public static final String AddShort = "AddShort";
    public static String Filter = "Filter";
    /**
     * Water holds "Water"; the lower-case water near the end holds "water", and Feed_Water is
     * another distinct text.
     */
    public static final String Water = "Water";

    //Story Post section analytics
    public static final String Like = "Like";
    /**
     * StoryDelete and StoryReport are distinct from DeletePost, Report and the Short confirmation
     * labels, though they share words with them.
     */
    public static final String StoryDelete = "StoryDelete";
    public static final String StoryReport = "StoryReport";

    //Activation code
    public static final String ActivationCode = "ActivationCode";

    public static final String Video = "Video";

    public static final String AmountDelievery = "AmountDelievery";

    @Nullable
    public static final String EmojiTap = "EmojiTap";
    /**
     * The value uses an underscore, "Badge_Detail", rather than the camel case of the field name;
     * AllBadges below likewise holds "All_Badges".
     */
    public static final String BadgeDetail = "Badge_Detail";

    /**
     * Error is distinct from ErrorScreen and FeatureIssue further down; only ErrorScreen starts
     * with this text.
     */
    public static final String Error = "Error";


    //Mi
    public static String Mi = "Mi";

    public static String Rank = "Rank";

    //Tracker details
    public static final String UNLINK_TRACKER = "Unlink GalriDex Tracker";
    /**
     * Both unlink values here are spaced phrases; UNLINK further down holds the single word
     * "UnLink", which is not a prefix of either under a case-sensitive compare.
     */
    public static final String  UNLINK_SKIPROPE = "Unlink Skip Rope";

    public static String Intermediate_Fasting_Detail = "Intermediate_Fasting_Detail";
    /*Compliance */
    public static final String ActionInfo = "ActionInfo";
    /**
     * ActionInfo and CategoryInfo are final keys that end in "Info", like Info and InfoDetail
     * further down.
     */
    public static final String CategoryInfo = "CategoryInfo";

    // Onboarding
    public static final String OB_GetStarted = "OB_GetStarted";
    /**
     * The OB_ labels from here to OB_Band hold their own field names as text, so a value seen in a
     * report maps straight back to its field.
     */
    public static final String OB_ChooseLanguage = "OB_ChooseLanguage";
    public static final String OB_ChooseCountry = "OB_ChooseCountry";
    public static final String OB_SearchCity = "OB_SearchCity";
    public static final String OB_SignInEmail = "OB_SignInEmail";
    public static final String OB_MobileSignInSignUp = "OB_MobileSignInSignUp";
    public static final String OB_OtpScreen = "OB_OtpScreen";
    public static final String OB_Band = "OB_Band";

    /**
     * OB_GoalSelection adds the OB_ prefix to the GoalSelection label earlier; the two are
     * different strings.
     */
    public static final String OB_GoalSelection = "OB_GoalSelection";
    public static final String OB_SetStepsTarget = "OB_SetStepsTarget";
    public static final String OB_Join = "OB_Join";
    public static final String OB_CoachSelection = "OB_CoachSelection";
    public static final String OB_CoachDetailSelection = "OB_CoachDetailSelection";
    public static final String OB_VideoCoachSelection = "OB_VideoCoachSelection";
    public static final String OB_CoachCall = "OB_CoachCall";
    public static final String OB_PersonalDetails = "OB_PersonalDetails";
    public static final String OB_AlmostDone = "OB_AlmostDone";
    public static final String OB_HeightAndWeight = "OB_HeightAndWeight";
    public static final String OB_PhoneSensor = "OB_PhoneSensor";
    public static final String OB_GoogleFit = "OB_GoogleFit";
    /**
     * ThirdPartyApps has no OB_ prefix although it sits among OB_ fields; a suffixed
     * ThirdPartyApps field appears later as another distinct text.
     */
    public static final String ThirdPartyApps = "ThirdPartyApps";


    public static final String OB_CorporateWellness = "OB_CorporateWellness";
    /**
     * The OB_Profile_ labels give one key to each profile entry: name, email, gender, height,
     * weight, DOB, city and photo, eight separate strings.
     */
    public static final String OB_Profile_Name = "OB_Profile_Name";
    public static final String OB_Profile_Email = "OB_Profile_Email";
    public static final String OB_Profile_Gender = "OB_Profile_Gender";
    public static final String OB_Profile_Height = "OB_Profile_Height";
    public static final String OB_Profile_Weight = "OB_Profile_Weight";
    public static final String OB_Profile_DOB = "OB_Profile_DOB";
    public static final String OB_Profile_City = "OB_Profile_City";
    public static final String OB_Profile_Photo = "OB_Profile_Photo";

    /**
     * OB_ReferralCode is separate from InviteCode further down; the two texts share only the word
     * Code.
     */
    public static final String OB_ReferralCode = "OB_ReferralCode";


    // Step 1: Mobile Number
    public static final String OB_WelcomeScreen_Allianz = "OB_WelcomeScreen_Allianz";
    public static final String OB_MobileSignInSignU_Allianz = "OB_MobileSignInSignUp_Allianz";
    public static final String OB_OtpScreen_Allianz = "OB_OtpScreen_Allianz";

    // Step 2: Activation Code
    public static final String OB_ActivationCode_Allianz = "OB_ActivationCode_Allianz";
    public static final String OB_ActivationCodeInfo_Allianz = "OB_ActivationCodeInfo_Allianz";
    /**
     * OB_ActivationCode is the unsuffixed OB_ form; ActivationCode earlier and the suffixed
     * activation fields are separate texts again.
     */
    public static final String OB_ActivationCode = "OB_ActivationCode";


    // SignIn OB Analytics Part 2
    public static final String OB_Join_Allianz = "OB_Join_Allianz";
    public static final String OB_GoalSelection_Allianz = "OB_GoalSelection_Allianz";
    public static final String OB_SetStepsTarget_Allianz = "OB_SetStepsTarget_Allianz";

    // Profile Creation
    public static final String OB_Profile_Photo_Allianz = "OB_Profile_Photo_Allianz";
    /**
     * This suffixed profile set covers photo, name, gender, height, weight and DOB, six entries;
     * it has no email or city entries like the unsuffixed OB_Profile_ set.
     */
    public static final String OB_Profile_Name_Allianz = "OB_Profile_Name_Allianz";
    public static final String OB_Profile_Gender_Allianz = "OB_Profile_Gender_Allianz";
    public static final String OB_Profile_Height_Allianz = "OB_Profile_Height_Allianz";
    public static final String OB_Profile_Weight_Allianz = "OB_Profile_Weight_Allianz";
    public static final String OB_Profile_DOB_Allianz = "OB_Profile_DOB_Allianz";


    public static final String OB_TrackerSelection = "OB_TrackerSelection";
    public static final String OB_Tracker = "OB_Tracker";
    public static final String OB_BandLink = "OB_BandLink";
    public static final String OB_Scale = "OB_Scale";
    /**
     * The value after OB_ is title case, not the upper-case field name, so matching must use the
     * title-case text.
     */
    public static final String OB_GARDAREX = "OB_Gardarex";
    public static final String OB_Stride = "OB_Stride";
    public static final String OB_StrideLink = "OB_StrideLink";
    /**
     * StrideBatteryInfo has no OB_ prefix although it sits in the OB_ tracker group; its text is
     * the field name.
     */
    public static final String StrideBatteryInfo = "StrideBatteryInfo";
    /**
     * OB_WelcomeScreen_Existing and OB_WelcomeScreen_New differ only in their last word; the other
     * OB_WelcomeScreen values elsewhere share the same prefix.
     */
    public static final String OB_WelcomeScreen_Existing = "OB_WelcomeScreen_Existing";
    public static final String OB_WelcomeScreen_New = "OB_WelcomeScreen_New";


    /**
     * Undo is non-final and holds "Undo"; Redo further down is its non-final counterpart.
     */
    public static String Undo = "Undo";

    /**
     * Skip is a prefix of Skipped, SkipDetails, SkipPhoto and other labels, so only an exact
     * comparison isolates it.
     */
    public static final String Skip = "Skip";

    //Short video
    public static String Landscape = "Landscape";
    /**
     * Portrait and Landscape are non-final texts; ScreenOrinetation further down holds its own
     * field name as text.
     */
    public static String Portrait = "Portrait";
    public static final String VideoSeeMore = "VideoSeeMore";
    public static String VideoCategory = "VideoCategory";

    public static final String CategoryTap = "CategoryTap";

    public static final String PaymentMode = "PaymentMode";

    //Experiment
    public static final String ItemExperiment = "ItemExperiment";

    //Cancel Order
    public static final String Cancel_Order = "Cancel_Order";

    /**
     * A non-final key beside the final CardType and CardKeyWord further down; the three texts all
     * begin with "Card".
     */
    public static String CardItemType ="CardItemType";

    public static final String DateSwitch = "DateSwitch";

    //clevertap event push clicked
    public static final String CLEVERTAP_PUSH_CLICK = "CLEVERTAP_PUSH_CLICK";

    //NotificationCenterActivity
    public static String Notification="Notification";

    /**
     * AUTOSTART is upper case in the name but holds "AutoStart".
     */
    public static final String AUTOSTART = "AutoStart";
    public static final String AbandonedCartDialog = "AbandonedCartDialog";
    public static final String Accept = "Accept";
    public static final String AcceptGroupRequest = "AcceptGroupRequest";
    public static final String AccountUpgrade = "AccountUpgrade";
    public static final String AchievementShare = "AchievementShare";
    public static final String Action1Tap = "Action1Tap";
    public static final String Action2Tap = "Action2Tap";
    public static final String ActivateGalriDexPlan = "ActivateGalriDexPlan";
    public static String Activate_Now = "Activate Now";
    public static final String ActivationCode_Allianz = "ActivationCode_Allianz";
    public static final String ActivationSuccessful = "ActivationSuccessful";
    public static final String ActivityDetail = "ActivityDetail";
    public static String ActivityFactor = "ActivityFactor";
    /**
     * ActivityNew holds "Activity", the same text as the Activity label earlier; the lower-case
     * activity near the end holds "activity", which String.equals treats as different.
     */
    public static final String ActivityNew = "Activity";
    public static final String Activity_Analysis = "Activity_Analysis";
    public static final String Activity_Summary = "Activity_Summary";
    public static String AddBookmark = "AddBookmark";
    public static final String AddCoach = "AddCoach";
    public static final String AddComment = "AddComment";
    public static final String AddCoverPhoto = "AddCoverPhoto";
    public static final String AddGroupMember = "AddGroupMember";
    public static final String AddProfile = "AddProfile";
    public static final String AddStory = "AddStory";
    public static final String AddStoryCamera = "AddStoryCamera";
    public static final String AddToCart = "AddToCart";
    /**
     * Add_Manually holds "Add manually" and Add_More holds "Add More"; with AddMore holding
     * "AddMore", none of these compare equal.
     */
    public static final String Add_Manually = "Add manually";
    public static final String Add_More = "Add More";
    public static String AdditionQty = "AdditionQty";
    /**
     * The Address fields do not echo their names: Address_ADD holds "AddAddress", Address_EDIT
     * holds "EditAddress", and the three page fields end in Screen, e.g. Address_Page holds
     * "Address_Screen".
     */
    public static final String Address_ADD = "AddAddress";
    public static final String Address_Add_Page = "Address_AddScreen";
    public static final String Address_EDIT = "EditAddress";
    public static final String Address_Edit_Page = "Address_EditScreen";
    public static final String Address_Page = "Address_Screen";
    public static final String AllBadges = "All_Badges";
    public static final String All_Tips = "All Tips";
    public static final String AnalyticEvent = "AnalyticEvent";
    public static final String Arena = "Arena";
    public static final String ArenaChat = "ArenaChat";
    public static final String ArenaFeeds = "ArenaFeeds";
    public static final String ArenaFriends = "ArenaFriends";
    /**
     * ArenaNotification and ArenaNotifications differ only by the trailing s; both exist, so code
     * must pick the exact one.
     */
    public static final String ArenaNotification = "ArenaNotification";
    public static final String ArenaNotifications = "ArenaNotifications";
    public static final String ArenaShortForward = "ArenaShortForward";
    public static final String ArenaShortWatch = "ArenaShortWatch";
    public static final String ArenaStoryWatch = "ArenaStoryWatch";
    public static final String ArenaTab = "ArenaTab";
    /**
     * An int outside the three-value selector near the top; its 0 equals the first selector value
     * numerically, but nothing links the two, so an int comparison cannot show which was meant.
     */
    public static final int Arena_Def_ItemLocation_value = 0;
    public static final String Auto = "Auto";
    public static String AutoPauseDisable = "AutoPauseDisable";
    public static String AutoPauseEnable = "AutoPauseEnable";
    public static final String AutoRenew = "AutoRenew";
    public static String AutoSuggestions = "AutoSuggestions";
    public static final String Axis_Detail_Page = "Axis_Detail_Page";
    /**
     * BATTERY_OPTIMIZATION holds "BatteryOptimization", while OptimizationPermission further down
     * holds "OptimizationPermissionScreen".
     */
    public static final String BATTERY_OPTIMIZATION = "BatteryOptimization";
    public static final String BLEUTOOTH = "Bleutooth";
    public static final String Back = "Back";
    public static final String BackCamera = "BackCamera";
    public static final String Badge = "Badge";
    public static final String BadgeShare = "BadgeShare";
    public static final String Band_Detail = "Band_Detail";
    public static final String BatteryLow = "BatteryLow";
    public static final String BeforeAfter = "BeforeAfter";
    /**
     * Holds a spaced phrase with a digit, "Below Android 8".
     */
    public static final String Below_Android8 = "Below Android 8";
    public static final String Birthday = "Birthday";
    public static final String Blog = "Blog";
    /**
     * BluetoothConnected, BluetoothEnabled and BluetoothPermissionEnabled are three non-final
     * flags with their names as text.
     */
    public static String BluetoothConnected = "BluetoothConnected";
    public static String BluetoothEnabled = "BluetoothEnabled";
    public static String BluetoothPermissionEnabled = "BluetoothPermissionEnabled";
    public static final String Book_Appointment_Coach = "Book_Appointment_Coach";
    public static final String Book_Appointment_Doctor = "Book_Appointment_Doctor";
    public static final String Bookmark = "Bookmark";
    public static final String Bookmarks = "Bookmarks";
    public static final String BoosterPack = "BoosterPack";
    public static final String BoosterUsed = "BoosterUsed";
    public static String Bottom_Note = "Bottom_Note";
    public static String Breakfast = "Breakfast";
    /**
     * These three values are lower snake case, unlike the camel-case values around them; they
     * share the charecterstics_ prefix, so a prefix check on it picks out exactly these three.
     */
    public static final String CHARECTERSTICS_FIRST_READ_CALLED = "charecterstics_first_read_called";
    public static final String CHARECTERSTICS_FIRST_READ_COMPLETION = "charecterstics_first_read_completion";
    public static final String CHARECTERSTICS_READ_COMPLETION = "charecterstics_read_completion";
    public static final String COVID = "Covid";
    public static final String Call = "Call";
    public static final String Calories = "Calories";
    public static final String Camera = "Camera";
    @Nullable
    public static final String CameraTap = "CameraTap";
    public static String CancelFood = "CancelFood";
    public static String CancelSuggest = "CancelSuggest";
    public static String Carbs = "Carbs";
    public static final String CardKeyWord = "CardKeyWord";
    public static final String CardType = "CardType";
    public static final String CareTeam = "CareTeam";
    public static String CastSessionAvailable = "CastSessionAvailable";
    public static final String Categories = "Categories";
    public static final String Challenges = "Challenges";
    public static final String Change = "Change";
    public static final String Chat = "Chat";
    public static final String ChatGroup = "ChatGroup";
    public static final String ChatReactionSend = "ChatReactionSend";
    public static final String ChatReplySend = "ChatReplySend";
    public static final String ChatSend = "ChatSend";
    public static final String ChatVisit = "ChatVisit";
    public static final String Chest_Screen = "Chest_Screen";
    public static String ClearSearch = "ClearSearch";
    public static final String CleverTap = "CleverTap";
    public static final String Close = "Close";
    public static final String Club = "Club";
    public static final String Club_Detail = "Club_Detail";
    public static final String Club_Info = "Club_Info";
    public static final String Club_Join = "Club_Join";
    public static final String Club_List = "Club_List";
    public static final String Coach = "Coach";
    public static String CoachCallInprogress = "CoachCallInprogress";
    /**
     * CoachChat is final and holds "CoachChat", while Coach_Chat two lines down is not final and
     * holds "Coach_Chat"; the underscore is the only difference in text.
     */
    public static final String CoachChat = "CoachChat";
    public static String CoachVisit = "CoachVisit";
    public static String Coach_Chat = "Coach_Chat";
    public static final String Command = "Command";
    public static String ContactTap = "ContactTap";
    public static final String Contribute = "Contribute";
    public static final String ConversionFrom = "ConversionFrom";
    public static String Copy = "Copy";
    public static final String Corporate = "Corporate";
    public static String CountDown = "CountDown";
    public static final String CourseQuizTap = "CourseQuizTap";
    public static String Crash = "Crash";
    public static String CrashHandleScreen = "CrashHandleScreen";
    public static final String CreateGroup = "CreateGroup";
    public static String CreateWishlist = "CreateWishlist";
    public static String CreateYourWishlist = "CreateYourWishlist";
    public static String Crop = "Crop";
    public static String CropClose = "CropClose";
    public static String CrossButton = "CrossButton";
    public static final String Cycle = "Cycle";
    /**
     * The value is "UHTLedger", while UHT_DIGITAL_PASSPORT further down holds
     * "UHTDigitalPassport"; the two share only the UHT prefix.
     */
    public static String DIGITAL_PASSPORT_LEDGER = "UHTLedger";
    public static String DateTime = "DateTime";
    public static String Decline = "Decline";
    public static String DefaultSuggestion = "DefaultSuggestion";
    public static String DeleteFromHistory = "DeleteFromHistory";
    public static String DeleteImage = "DeleteImage";
    public static String DeletePhoto = "DeletePhoto";
    public static final String DeletePost = "DeletePost";
    public static String DetailsName = "DetailsName";
    public static String Dinner = "Dinner";
    public static final String Direct = "Direct";
    /**
     * Same text as DISCONNECT near the top; both are final, so either constant compiles to the
     * identical literal.
     */
    public static final String Disconnect = "Disconnect";
    public static final String DiscountAdditional = "DiscountAdditional";
    public static final String DiscountGalridexCash = "DiscountGalridexCash";
    public static final String DiscountPercentage = "DiscountPercentage";
    public static final String DiscountType = "DiscountType";
    public static final String DiscoverFriend = "DiscoverFriend";
    public static String Distance = "Distance";
    public static final String DoctorScreen = "DoctorScreen";
    public static final String DoubleTapLike = "DoubleTapLike";
    public static final String Download = "Download";
    public static final String DownloadAdd = "DownloadAdd";
    public static final String DownloadAllRemove = "DownloadAllRemove";
    public static final String DownloadPaused = "DownloadPaused";
    public static final String DownloadRemove = "DownloadRemove";
    public static final String DownloadResumed = "DownloadResumed";
    public static String EditButton = "EditButton";
    public static String EditNoteCancel = "EditNoteCancel";
    public static String EditRecord = "EditRecord";
    public static final String Editing = "Editing";
    public static final String Eliminated = "Eliminated";
    public static String Entry_Point = "Entry_Point";
    public static final String ErrorScreen = "ErrorScreen";
    public static final String Expert_Question_Ask = "Expert_Question_Ask";
    public static final String Expert_Question_Detail = "Expert_Question_Detail";
    public static final String Expert_Question_Edit = "Expert_Question_Edit";
    /**
     * FIRMWARE_UPDATE holds the mixed-case "Firmware_Update".
     */
    public static final String FIRMWARE_UPDATE = "Firmware_Update";
    public static final String FITBIT = "Fitbit";
    public static final String FSN = "FSN";
    public static final String Family = "Family";
    public static final String FamilyAcceptReject = "FamilyAcceptReject";
    public static final String FamilyAddMember = "FamilyAddMember";
    public static final String FamilyCare = "FamilyCare";
    public static final String FamilySearchMember = "FamilySearchMember";
    public static final String FamilyVitals = "FamilyVitals";
    public static String FastRunningDialog = "FastRunningDialog";
    public static String Fat = "Fat";
    public static final String FeatureIssue = "FeatureIssue";
    /**
     * The value ends in lower-case "tutorial", while Food_Tutorial and UHT_Tutorial keep a capital
     * T, so a case-sensitive endsWith("Tutorial") misses this one.
     */
    public static final String Feature_Tutorial = "Feature_tutorial";
    public static final String Features = "Features";
    public static final String Feed = "Feed";
    public static final String FeedButton = "FeedButton";
    public static final String Feed_Activity = "Feed_Activity";
    /**
     * The Feed_ values repeat their field names exactly, underscores included, so Feed_Weight
     * holds "Feed_Weight"; none of them equal the plain labels such as Weight.
     */
    public static final String Feed_Blood_Glucose = "Feed_Blood_Glucose";
    public static final String Feed_Blood_Pressure = "Feed_Blood_Pressure";
    public static final String Feed_Food = "Feed_Food";
    public static final String Feed_HbA1c = "Feed_HbA1c";
    public static final String Feed_Heart_Rate = "Feed_Heart_Rate";
    public static final String Feed_Log_Blood_Pressure = "Feed_Log_Blood_Pressure";
    public static final String Feed_Mediation = "Feed_Mediation";
    public static final String Feed_Sleep = "Feed_Sleep";
    public static final String Feed_Spo2 = "Feed_Spo2";
    public static final String Feed_Temperature = "Feed_Temperature";
    public static final String Feed_Vital = "Feed_Vital";
    public static final String Feed_Water = "Feed_Water";
    public static final String Feed_Weight = "Feed_Weight";
    public static final String Feed_Weight_Summary = "Feed_Weight_Summary";
    public static String FlashSaleItemTap = "FlashSaleItemTap";
    public static String FloatingTap = "FloatingTap";
    public static final String Follow = "Follow";
    public static final String Food = "Food";
    public static final String FoodCamera = "FoodCamera";
    public static final String FoodDetail = "FoodDetail";
    public static final String FoodDetailEdit = "FoodDetailEdit";
    public static String FoodEditPage = "FoodEditPage";
    public static final String FoodEditPreview = "FoodEditPreview";
    /**
     * FoodNew holds "Food", the same text as the Food field two lines up, so either constant
     * produces an identical value.
     */
    public static final String FoodNew = "Food";
    public static final String FoodNutrientInsights = "FoodNutrientInsights";
    public static final String FoodNutritionalBudget = "FoodNutritionalBudget";
    public static final String FoodPreview = "FoodPreview";
    public static final String FoodRecommendedCalorie = "FoodRecommendedCalorie";
    public static final String FoodSearch = "FoodSearch";
    public static final String FreeTrial = "FreeTrial";
    @Nullable
    public static final String FriendChat = "FriendChat";
    public static String FriendListShort = "FriendListShort";
    /**
     * The value uses an underscore, "Friend_Profile", unlike the camel-case field name.
     */
    public static final String FriendProfile = "Friend_Profile";
    public static final String Friend_Request = "Friend_Request";
    public static final String Friend_Search = "Friend_Search";
    public static final String Friends = "Friends";
    public static final String FrontCamera = "FrontCamera";
    public static final String GARMIN = "Garmin";
    public static final String GARDAREX = "Gardarex";
    public static final String GOOGLEFIT = "GoogleFit";
    public static final String GalriDex = "GalriDex";
    public static final String GalriDexGo = "GalriDexGo";
    public static String GalriDex_Tracker = "GalriDex Tracker";
    /**
     * GPSActivity holds "GPSActivity" and GpsActivity further down holds "GpsActivity"; they
     * differ only in case.
     */
    public static final String GPSActivity = "GPSActivity";
    public static String Gallery = "Gallery";
    public static final String Games4Good = "Games4Good";
    public static final String GenericTop = "GenericTop";
    public static final String GoBack = "GoBack";
    public static final String GalridexCash = "GalridexCash";
    public static final String GalridexCashBalance = "GalridexCashBalance";
    public static final String RalreNor = "RalreNor";
    public static final String GpsActivity = "GpsActivity";
    public static final String GrabDeal = "GrabDeal";
    public static final String GroupChat = "GroupChat";
    public static final String GroupChatReactionSend = "GroupChatReactionSend";
    public static final String GroupChatReplySend = "GroupChatReplySend";
    public static final String GroupChatSend = "GroupChatSend";
    public static final String GroupDetail = "GroupDetail";
    public static final String GroupVisit = "GroupVisit";
    public static final String GroupsVisit = "GroupsVisit";
    /**
     * HRRead, HRUpload and the Sleep, SpO2 and Steps Read and Upload pairs hold spaced values such
     * as "HR Read", while the Tracker SentToServer fields hold unspaced forms.
     */
    public static String HRRead = "HR Read";
    public static String HRUpload = "HR Upload";
    public static String HUD_Banner = "HUD_Banner";
    public static final String Habit = "Habit";
    public static final String HabitActivityList = "HabitActivityList";
    public static final String HabitDetail = "HabitDetail";
    public static final String HabitDetail_DiscussionTab = "HabitDetail_DiscussionTab";
    public static final String HabitDetail_HabitDescription = "HabitDetail_HabitDescription";
    public static final String HabitDetail_Leaderboard = "HabitDetail_Leaderboard";
    public static final String HabitDetail_StartHabitDiscussion = "HabitDetail_StartHabitDiscussion";
    public static final String HabitDetail_StatsTab = "HabitDetail_StatsTab";
    public static final String HabitDetail_TargetChange = "HabitDetail_TargetChange";
    public static final String HabitDetail_UpvotesReplies = "HabitDetail_UpvotesReplies";
    public static final String HashTagFeeds = "HashTagFeeds";
    public static final String HashTagGrid = "HashTagGrid";
    /**
     * The field is Hashtag but the value is "HashTag" with a capital T, matching HashTagFeeds and
     * HashTagGrid.
     */
    public static final String Hashtag = "HashTag";
    public static final String HealthLocker_Allianz = "HealthLocker_Allianz";
    public static final String Healthy_Reads = "Healthy Reads";
    public static final String Heart_Rate_Detail = "Heart_Rate_Detail";
    public static String HistorySuggestion = "HistorySuggestion";
    public static final String HoldStory = "HoldStory";
    public static final String Home_Allianz = "Home_Allianz";
    public static String Home_Banner = "Home_Banner";
    public static String HorizontalScroll = "HorizontalScroll";
    public static final String Hud = "Hud";
    public static final String IgnoreActivity = "IgnoreActivity";
    public static String InFrameDuration = "InFrameDuration";
    public static String InFramePercentage = "InFramePercentage";
    public static final String Info = "Info";
    public static final String InfoDetail = "InfoDetail";
    public static final String InsuranceLocker = "InsuranceLocker";
    /**
     * Holds "InsuranceLocker", the same text as the field above, so the suffix in this field's
     * name does not reach the value.
     */
    public static final String InsuranceLocker_Allianz = "InsuranceLocker";
    public static final String Intensity = "Intensity";
    public static final String InviteCode = "InviteCode";
    public static String InviteMember = "InviteMember";
    public static String InviteTap = "InviteTap";
    public static String IsEnoughGalriDexCash = "IsEnoughGalriDexCash";
    public static String IsProductonUHT = "IsProductonUHT";
    public static String IsUHTEnough = "IsUHTEnough";
    public static String IsUHTUser = "IsUHTUser";
    public static final String ItemBy = "ItemBy";
    public static String ItemHorizontalLocation = "ItemHorizontalLocation";
    public static final String ItemPendingInCart = "ItemPendingInCart";
    public static final String ItemSize = "ItemSize";
    public static final String Join = "Join";
    /**
     * JoinConsultation holds the spaced "Join Consultation" and is not final.
     */
    public static String JoinConsultation = "Join Consultation";
    public static final String Karma = "Karma";
    public static final String Keyword = "Keyword";
    public static String Km = "Km";
    /**
     * LINK holds "Link", while Linked and LinkSource further down are longer texts beginning with
     * it.
     */
    public static final String LINK = "Link";
    public static final String Leave = "Leave";
    public static final String LeaveGroup = "LeaveGroup";
    public static final String LeftSwipe = "LeftSwipe";
    public static final String LifelineUse = "LifelineUse";
    public static final String Lifestyle = "Lifestyle";
    /**
     * The value joins its two words with a hyphen, "Lifestyle-tasklist".
     */
    public static String Lifestyletasklist = "Lifestyle-tasklist";
    public static final String LinkSource = "LinkSource";
    public static String Linked = "Linked";
    public static final String Location = "Location";
    public static final String Lock = "Lock";
    public static final String Log = "Log";
    public static final String LogSource = "LogSource";
    public static final String Log_New_Weight = "Log New Weight";
    public static String LoginTypeChange = "LoginTypeChange";
    public static final String LogoImage = "LogoImage";
    public static final String LongTap = "LongTap";
    public static String Lunch = "Lunch";
    /**
     * MPIN holds the mixed-case "mPIN", the same word that appears inside the set, change and
     * forgot mPIN texts.
     */
    public static final String MPIN = "mPIN";
    public static String Macro = "Macro";
    public static String ManualEdit = "ManualEdit";
    public static final String ManualSync = "ManualSync";
    public static final String Map = "Map";
    public static String MealSplit = "MealSplit";
    public static String MealType = "MealType";
    public static final String Measure_Heart_Rate = "Measure Heart Rate";
    public static final String Measure_Via_Galridex = "Measure via Galridex";
    public static final String Meditation = "Meditation";
    @Nullable
    public static final String MessageCopy = "MessageCopy";
    @Nullable
    public static final String MessageDelete = "MessageDelete";
    @Nullable
    public static final String MessageEdit = "MessageEdit";
    public static final String MessageSent = "MessageSent";
    public static final String Method = "Method";
    public static String Minus = "Minus";
    public static final String Mute = "Mute";
    public static final String MyGalridexCash = "MyGalridexCash";
    /**
     * NCVHISTORY and NCVLOGGING hold upper-case values equal to their names.
     */
    public static final String NCVHISTORY = "NCVHISTORY";
    public static final String NCVLOGGING = "NCVLOGGING";
    public static final String Navigation = "Navigation";
    public static final String NavigationType = "NavigationType";
    public static String NearByPermissionEnabled = "NearByPermissionEnabled";
    public static String NoCastSessionAvailable = "NoCastSessionAvailable";
    public static final String OB_ActivationSuccessful = "OB_ActivationSuccessful";
    public static final String OB_AllowAccessPermissionLocation = "OB_AllowAccessPermissionLocation";
    public static final String OB_ForgotPassword = "OB_ForgotPassword";
    public static final String OB_PrivacyPolicy = "OB_PrivacyPolicy";
    public static final String OB_StoragePermission = "OB_StoragePermission";
    public static final String OB_WelcomeScreen_Challenges = "OB_WelcomeScreen_Challenges";
    /**
     * OFF and ON hold upper-case "OFF" and "ON"; a case-sensitive compare with "Off" or "On" does
     * not match.
     */
    public static final String OFF = "OFF";
    public static final String ON = "ON";
    public static final String OfferMore = "OfferMore";
    public static final String OptimizationPermission = "OptimizationPermissionScreen";
    public static final String OrderCancellation = "OrderCancellation";
    public static final String OrderId = "OrderId";
    public static final String Others = "Others";
    public static String OutOfFrameCount = "OutOfFrameCount";
    public static String OutOfFrameDuration = "OutOfFrameDuration";
    /**
     * PHONESENSOR holds "PhoneSensor", the same text as PhoneSensor near the top.
     */
    public static final String PHONESENSOR = "PhoneSensor";
    public static final String PHONESLEEP = "PhoneSleep";
    public static final String PN = "PN";
    /**
     * POPUP holds "Popup", the same text as Popup near the top.
     */
    public static final String POPUP = "Popup";
    /**
     * The PUSH_ values are upper snake case equal to their names; PUSH_CLICK is also the ending of
     * another upper-case push label earlier, so endsWith("PUSH_CLICK") matches both.
     */
    public static final String PUSH_ALL_NOTIFICATION_DISABLE = "PUSH_ALL_NOTIFICATION_DISABLE";
    public static final String PUSH_CHANNEL_DISABLE = "PUSH_CHANNEL_DISABLE";
    public static final String PUSH_CLICK = "PUSH_CLICK";
    public static final String PUSH_DELIVERED = "PUSH_DELIVERED";
    public static final String PUSH_GROUP_DISABLE = "PUSH_GROUP_DISABLE";
    public static final String Page = "Page";
    public static final String PageScroll = "PageScroll";
    public static final String PageVisited = "PageVisited";
    public static final String Pause = "Pause";
    public static final String PaymentPlan = "PaymentPlan";
    public static String PaymentTap = "PaymentTap";
    public static String PhoneGps = "PhoneGps";
    public static final String PhoneGpsShare = "PhoneGpsShare";
    /**
     * The PhoneGpsShare variants drop the PhoneGps part in their values: "SharePhoto" and
     * "ShareWebLink".
     */
    public static final String PhoneGpsSharePhoto = "SharePhoto";
    public static final String PhoneGpsShareWebLink = "ShareWebLink";
    public static String PhoneGps_Goal = "PhoneGps_Goal";
    public static String PhoneGps_Photo = "PhoneGps_Photo";
    public static String PhoneGps_Photo_Edit = "PhoneGps_Photo_Edit";
    public static String PhoneGps_Setting = "PhoneGps_Setting";
    public static String PhoneGps_Start = "PhoneGps_Start";
    public static String PhoneGps_Stats = "PhoneGps_Stats";
    public static String PhoneGps_Summary = "PhoneGps_Summary";
    public static String PhotoClicked = "PhotoClicked";
    public static final String PhotoEditPage = "PhotoEditPage";
    public static String PitchPageBuy = "PitchPageBuy";
    public static final String PlanType = "PlanType";
    public static final String PlayBackTime = "PlayBackTime";
    public static final String PlayQuiz = "PlayQuiz";
    public static final String PlayWorkout = "PlayWorkout";
    public static final String PlayerLiveCount = "PlayerLiveCount";
    public static final String PlayerStatus = "PlayerStatus";
    public static final String Plus = "Plus";
    public static final String Plus_Menu_Screen = "Plus_Menu_Screen";
    public static final String Post = "Post";
    public static final String Post_Moments = "Post_Moments";
    public static final String PreOnboarding = "PreOnboarding";
    public static String PreOnboardingCompleted = "PreOnboardingCompleted";
    public static final String Previous = "Previous";
    public static final String ProfileNameTap = "ProfileNameTap";
    public static final String Profile_Coach = "Profile_Coach";
    public static final String Profile_Expert = "Profile_Expert";
    public static String ProgressStarTap = "ProgressStarTap";
    public static String Protein = "Protein";
    public static final String PullToRefresh = "PullToRefresh";
    public static final String PushSettings = "PushSettings";
    /**
     * PushUp here and Pushup three lines down both hold "PushUp", so they are equal strings;
     * PushUps_Start and PushUps_Summary add an s.
     */
    public static final String PushUp = "PushUp";
    public static final String PushUps_Start = "PushUps_Start";
    public static final String PushUps_Summary = "PushUps_Summary";
    public static final String Pushup = "PushUp";
    public static final String Quantity = "Quantity";
    public static final String QuickComment = "QuickComment";
    public static final String QuickLog = "QuickLog";
    public static final String Quiz = "Quiz";
    public static final String QuizAction = "QuizAction";
    public static final String QuizAnswer = "QuizAnswer";
    public static final String QuizAnswerStatus = "QuizAnswerStatus";
    public static final String QuizBoosterPack = "QuizBoosterPack";
    public static final String QuizDailyTask = "QuizDailyTask";
    public static final String QuizGame = "QuizGame";
    public static final String QuizGameType = "QuizGameType";
    public static final String QuizGetLives = "QuizGetLives";
    public static final String QuizId = "QuizId";
    public static final String QuizJoin = "QuizJoin";
    public static final String QuizLiveCount = "QuizLiveCount";
    public static final String QuizProperty = "QuizProperty";
    public static final String QuizReminder = "QuizReminder";
    public static final String QuizTab = "QuizTab";
    public static final String QuizUsekey = "QuizUsekey";
    public static final String QuizWaitingroom = "QuizWaitingroom";
    public static final String QuizWinnerList = "QuizWinnerList";
    @Nullable
    public static final String Reaction = "Reaction";
    public static String ReadHRFromTracker = "ReadHRFromTracker";
    public static final String ReadLess = "ReadLess";
    public static final String ReadMore = "ReadMore";
    public static String ReadSleepFromTracker = "ReadSleepFromTracker";
    public static String ReadSpO2FromTracker = "ReadSpO2FromTracker";
    public static String ReadStepsFromTracker = "ReadStepsFromTracker";
    public static final String Reason = "Reason";
    public static String RecentChatListShort = "RecentChatListShort";
    public static final String Records = "Records";
    public static final String Redirect = "Redirect";
    public static String Redo = "Redo";
    public static String Reinvite = "Reinvite";
    public static String ReinviteMember = "ReinviteMember";
    public static final String RejectGroupRequest = "RejectGroupRequest";
    public static String RemoveBookmark = "RemoveBookmark";
    public static final String RemoveCoach = "RemoveCoach";
    public static final String RemoveFriend = "RemoveFriend";
    public static String RenameWishlist = "RenameWishlist";
    public static String Reply = "Reply";
    public static final String Report = "Report";
    public static final String ReportChat = "ReportChat";
    public static final String ReportGroupChat = "ReportGroupChat";
    public static final String ReportProfile = "ReportProfile";
    public static String Request = "Request";
    public static final String ResendCode = "ResendCode";
    public static final String Restore = "Restore";
    public static final String Resume = "Resume";
    /**
     * Reward holds lower-case "reward", while Reward_Claim and Reward_Left_Tap start with a
     * capital R, so startsWith on this value misses them.
     */
    public static final String Reward = "reward";
    public static String Reward_Claim = "Reward_Claim";
    public static String Reward_Left_Tap = "Reward_Left_Tap";
    public static final String RightSwipe = "RightSwipe";
    public static final String Run = "Run";
    /**
     * SHOW_WEATHER holds the spaced "Show Weather".
     */
    public static final String SHOW_WEATHER = "Show Weather";
    public static final String SKIPCHALLENGECONGRATULATIONPAGE = "SkipChallengeCongratulationPage";
    /**
     * SKIP_Rope holds "Skip_Rope", distinct from the spaced text in UNLINK_SKIPROPE.
     */
    public static final String SKIP_Rope = "Skip_Rope";
    public static final String STEP_HABIT_CHECKIN = "Step_Habit_Checkin";
    public static final String Save = "Save";
    public static final String Scale = "Scale";
    public static String ScreenOrinetation = "ScreenOrinetation";
    public static final String Search = "Search";
    public static String SearchQtyAdd = "SearchQtyAdd";
    public static String SearchQtyMinus = "SearchQtyMinus";
    public static final String SearchVideo = "SearchVideo";
    public static String SeeLess = "SeeLess";
    public static String SeeMore = "SeeMore";
    public static String SeePlans = "SeePlans";
    public static final String SeenCount = "SeenCount";
    /**
     * Segment1, Segment2 and Segment3 differ only in the final digit.
     */
    public static final String Segment1 = "Segment1";
    public static final String Segment2 = "Segment2";
    public static final String Segment3 = "Segment3";
    public static final String Selected = "Selected";
    public static final String Selection = "Selection";
    public static final String Send = "Send";
    public static final String SensorActivity = "SensorActivity";
    public static String SetCountDown = "SetCountDown";
    public static final String Setting = "Setting";
    public static final String Settings = "Settings";
    public static final String SettingsChangeMobil_Allianz = "SettingsChangeMobile_Allianz";
    public static final String SettingsChangeMobile = "SettingsChangeMobile";
    public static final String SettingsEmailNotifications = "SettingsEmailNotifications";
    public static final String SettingsEmailPassword = "SettingsEmailPassword";
    public static final String SettingsPersonalInfo = "SettingsPersonalInfo";
    public static final String SettingsPreferences = "SettingsPreferences";
    public static final String SettingsPrivacy = "SettingsPrivacy";
    public static final String SettingsPushNotifications = "SettingsPushNotifications";
    /**
     * Holds the spaced "Setup Completed", unlike the camel-case SetUp and OnboardingCompleted
     * labels.
     */
    public static final String Setup_Completed = "Setup Completed";
    public static final String ShareArena = "ShareArena";
    public static final String ShortTimeSpent = "ShortTimeSpent";
    public static final String ShortVideoDetail = "ShortVideoDetail";
    public static final String SignInEmail = "SignInEmail";
    public static String SkipDetails = "SkipDetails";
    public static String SkipPhoto = "SkipPhoto";
    public static String SkipforNow = "SkipforNow";
    public static String SleepAccuracy = "SleepAccuracy";
    public static String SleepQuality = "SleepQuality";
    public static String SleepRead = "Sleep Read";
    public static String SleepUpload = "Sleep Upload";
    public static final String SmartCard = "SmartCard";
    public static final String SmartWorkout = "SmartWorkout";
    public static final String SmartWorkout_Summary = "SmartWorkout_Summary";
    public static String Snacks = "Snacks";
    public static String Social = "Social";
    public static final String Social_Challenge_Detail = "Social_Challenge_Detail";
    public static final String Social_Challenges_Invite_Friends = "Social_Challenges_Invite_Friends";
    public static final String Social_Challenges_Landing = "Social_Challenges_Landing";
    public static final String Social_Challenges_List = "Social_Challenges_List";
    public static final String Social_Chats = "Social_Chats";
    public static final String Social_Explore = "Social_Explore";
    public static final String Social_Explore_All = "Social_Explore_All";
    public static final String Social_Explore_Friend = "Social_Explore_Friend";
    public static final String Social_Friend_Chat = "Social_Friend_Chat";
    public static final String Social_Friends = "Social_Friends";
    public static final String Social_Group_Chat = "Social_Group_Chat";
    public static final String Social_Groups = "Social_Groups";
    public static final String Social_HashTag_Feeds = "Social_HashTag_Feeds";
    public static final String Social_HashTag_Grid = "Social_HashTag_Grid";
    public static String SpO2Read = "SpO2 Read";
    public static String SpO2Upload = "SpO2 Upload";
    public static final String StartGalriDex = "StartGalriDex";
    public static final String StartWorkout = "StartWorkout";
    public static final String Stay = "Stay";
    public static final String StepDetailReport = "StepDetailReport";
    public static final String StepTarget = "StepTarget";
    public static String StepsRead = "Steps Read";
    public static String StepsUpload = "Steps Upload";
    public static final String Stop = "Stop";
    public static final String Store = "Store";
    public static String StoreAddressConfirmation = "StoreAddressConfirmation";
    public static String StoreCoupon = "StoreCoupon";
    public static String StoreNps = "StoreNps";
    public static final String StoreProductSwipe = "StoreProductSwipe";
    public static final String StoreProductViewed = "StoreProductViewed";
    public static String StoreRemoveCoupon = "StoreRemoveCoupon";
    public static String StoreWishlistDialog = "StoreWishlistDialog";
    public static final String Store_Cart = "Store_Cart";
    public static final String Store_Checkout = "Store_Checkout";
    public static final String Store_Location = "Store_Location";
    public static final String Store_My_Orders = "Store_My_Orders";
    public static final String Store_ProductDetail = "Store_ProductDetail";
    public static String Store_Rating_Popup = "Store_Rating_Popup";
    public static final String Store_Screen = "Store_Screen";
    public static final String Store_Search = "Store_Search";
    public static final String Store_SubScreen = "Store_SubScreen";
    public static final String Story = "Story";
    public static final String StoryPicture = "StoryPicture";
    public static final String StoryPost = "StoryPost";
    public static final String StoryPostDetail = "StoryPostDetail";
    public static final String Stride = "Stride";
    public static String SubscriptionBanner = "SubscriptionBanner";
    public static String Subscription_Bottom_Card = "Subscription_Bottom_Card";
    public static final String Subscription_Thank_You = "Subscription_Thank_You";
    public static String SubtractionQty = "SubtractionQty";
    public static String Summary = "Summary";
    public static final String Swipe = "Swipe";
    public static final String SwipeOut = "SwipeOut";
    @Nullable
    public static final String SwipeReply = "SwipeReply";
    public static final String Symptoms = "Symptoms";
    public static String SystemDateChange = "SystemDateChange";
    /**
     * TRACKER_MANUAL_SYNC holds "TrackerManualSync", which differs from ManualSync earlier by the
     * Tracker prefix.
     */
    public static final String TRACKER_MANUAL_SYNC = "TrackerManualSync";
    /**
     * TRACKER_STATE holds the mixed-case "Tracker_State".
     */
    public static final String TRACKER_STATE = "Tracker_State";
    public static final String TabBar = "TabBar";
    public static final String Tap = "Tap";
    /**
     * TapBar and TabBar two lines up differ by one letter, p versus b; both are final and
     * distinct.
     */
    public static final String TapBar = "TapBar";
    public static final String TapEP = "TapEP";
    public static final String TapHabit = "TapHabit";
    public static final String TargetReached = "TargetReached";
    public static final String ThirdPartyApps_Allianz = "ThirdPartyApps_Allianz";
    public static final String TimeLeft = "TimeLeft";
    public static String TimeSpend = "TimeSpend";
    public static final String TotalDuration = "TotalDuration";
    public static final String Tracker = "Tracker";
    public static String TrackerConnected = "TrackerConnected";
    public static String TrackerHRSentToServer = "TrackerHRSentToServer";
    public static String TrackerLinked = "TrackerLinked";
    public static final String TrackerSelection = "TrackerSelection";
    public static String TrackerSleepSentToServer = "TrackerSleepSentToServer";
    public static String TrackerSpO2SentToServer = "TrackerSpO2SentToServer";
    public static String TrackerStepsSentToServer = "TrackerStepsSentToServer";
    public static final String TrailStart = "TrialStart";
    public static final String UHT = "UHT";
    public static String UHTUtilized = "UHTUtilized";
    @Nullable
    public static final String UHT_Amount = "UHTAmount";
    public static String UHT_DIGITAL_PASSPORT = "UHTDigitalPassport";
    /**
     * UHT_Earned holds the spaced "UHT Earned" and is not final.
     */
    public static String UHT_Earned = "UHT Earned";
    public static final String UHT_TNC = "UHTTnC";
    public static final String UHT_Tutorial = "UHT Tutorial";
    /**
     * UNLINK holds "UnLink"; the UNLINK_ fields below hold spaced phrases beginning "Unlink".
     */
    public static final String UNLINK = "UnLink";
    public static final String UNLINK_GARDAREX = "Unlink Gardarex";
    public static final String UNLINK_SCALE = "Unlink Scale";
    public static final String UPDATE_SETTINGS = "UpdateSettings";
    public static final String UnBookmark = "UnBookmark";
    public static final String UnMute = "UnMute";
    public static final String UnSubscribe = "UnSubscribe";
    /**
     * Unfollow holds "UnFollow" with a capital F, in step with UnMute and UnSubscribe but not with
     * the field name.
     */
    public static final String Unfollow = "UnFollow";
    public static String Unit = "Unit";
    public static String UnlockTap = "UnlockTap";
    public static final String Update = "Update";
    public static final String UpgradePlan = "UpgradePlan";
    public static final String UpgradePlanDetail = "UpgradePlanDetail";
    public static final String UploadHealthLockerRecord = "UploadHealthLockerRecord";
    public static final String UploadInsuranceRecord = "UploadInsuranceRecord";
    public static final String VIDEO_CALL_INCOMING_SCREEN = "VideoCallIncomingScreen";
    public static final String VerifyOtp_Allianz = "VerifyOtp_Allianz";
    public static final String VerifyViaCall = "VerifyViaCall";
    public static final String VideoCoachSelection = "VideoCoachSelection";
    public static final String VideoEndType = "VideoEndType";
    public static final String VideoHome = "VideoHome";
    public static final String VideoInteractions = "VideoInteractions";
    public static final String VideoON = "VideoON";
    public static final String VideoOff = "VideoOff";
    public static final String VideoPlayPage = "VideoPlayPage";
    /**
     * VideoPlayer holds "Video Player" with a space, while video_Player near the end holds
     * "Video_Player"; they are different strings.
     */
    public static final String VideoPlayer = "Video Player";
    public static final String VideoStarted = "VideoStarted";
    public static final String VideoWatched = "VideoWatched";
    public static String ViewAll = "ViewAll";
    public static final String ViewCount = "ViewCount";
    public static final String ViewCoverPhoto = "ViewCoverPhoto";
    public static final String ViewDetail = "ViewDetail";
    public static final String ViewDetailButton = "ViewDetailButton";
    public static String ViewMyWishLists = "ViewMyWishLists";
    public static final String ViewSelfStory = "ViewSelfStory";
    public static final String ViewStory = "ViewStory";
    public static final String ViewTab = "ViewTab";
    public static final String ViewWishLists = "ViewWishLists";
    public static final String Vital = "Vital";
    public static final String VitalDetail = "VitalDetail";
    /**
     * VitalNew holds "Vital", the same text as Vital on the line above.
     */
    public static final String VitalNew = "Vital";
    public static final String WALLPAPER_PREVIEW = "Wallpaper_Preview";
    public static final String WALLPAPER_SET = "Wallpaper_Set";
    public static final String WALLPAPER_SET_STATUS = "Wallpaper_Set_Status";
    public static final String WATCH_WALLPAPERS = "WatchWallpapers";
    /**
     * WRIST_PREFERANCE holds the spaced, mostly lower-case "Wrist preference".
     */
    public static final String WRIST_PREFERANCE = "Wrist preference";
    public static final String Walk = "Walk";
    public static final String WeightDetail = "WeightDetail";
    /**
     * WeightNew holds "Weight", the same text as the Weight label earlier.
     */
    public static final String WeightNew = "Weight";
    public static String WishListItem = "WishListItem";
    public static String WishListTap = "WishListTap";
    public static final String WomenCare = "WomenCare";
    public static String WomenCareSettingCycle = "WomenCareSettingCycle";
    public static String WomenCareSettingDeactivate = "WomenCareSettingDeactivate";
    public static String WomenCareSettingOvulation = "WomenCareSettingOvulation";
    public static String WomenCareSettingPregnancy = "WomenCareSettingPregnancy";
    public static String WomenCareSettingProfile = "WomenCareSettingProfile";
    public static String WomenCareSettingReminder = "WomenCareSettingReminder";
    public static final String Workout = "Workout";
    public static final String Year = "Year";
    public static String Yes = "Yes";
    public static String actionBtnTitle = "actionBtnTitle";
    /**
     * From here the values start lower case: activity, food, like, meditation, sleep, water and
     * weight each differ from the title-case label of the same word only by case.
     */
    public static final String activity = "activity";
    public static final String food = "food";
    public static final String galridex_cash_detail_activity = "galridex_cash_detail_activity";
    public static final String inAppNotificationCenter = "inAppNotificationCenter";
    public static final String like = "like";
    public static final String logDate = "logDate";
    public static final String meditation = "meditation";
    /**
     * The field name says playCourses but the value is the singular "course".
     */
    public static final String playCourses = "course";
    /**
     * playVideo holds "PlayVideo" with a capital P, unlike the field name.
     */
    public static final String playVideo = "PlayVideo";
    public static final String priorityQuestion = "priorityQuestion";
    /**
     * reward_detail_page holds "Reward_Detail_Page", title case with underscores, and differs from
     * the lower-case Reward value.
     */
    public static final String reward_detail_page = "Reward_Detail_Page";
    public static final String sleep = "sleep";
    /**
     * subscribe holds "Subscribe"; UnSubscribe earlier ends with this text.
     */
    public static final String subscribe = "Subscribe";
    public static final String tabquiz = "tabquiz";
    public static final String videoCall = "VideoCall";
    public static final String videoCallScreen = "VideoCallScreen";
    public static final String video_List = "Video_List";
    public static final String video_List_Main = "Video_List_Main";
    public static final String video_Player = "Video_Player";
    public static final String video_Player_Archive = "Video_Player_Archive";
    public static final String video_Player_Live = "Video_Player_Live";
    /**
     * video_Streamer_Profile keeps a lower-case v in its value, unlike the other video_ values,
     * which start with "Video_".
     */
    public static final String video_Streamer_Profile = "video_Streamer_Profile";
    public static final String water = "water";
    public static final String weight = "weight";
    /**
     * Typed Object, not String, so passing it where a String parameter is expected needs a cast or
     * toString(); it is also not final, so it is not a constant expression.
     */
    public static Object Nutrigenius_Pitch = "Nutrigenius_Pitch";

    // below method will return  application version code
    public static String getVersionCode(Context context) {
        // Starts empty so a failed lookup returns "" rather than null; callers get either decimal
        // version code text or an empty string.
        String verCode = "";
        // The try also covers the context calls, so a null context throws a NullPointerException
        // that the catch turns into the empty result.
        try {
            // Looks up this app's own package with flags 0, asking for no optional sections; only
            // the version code is read from the result.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Concatenating the int onto the empty string converts it to decimal text, e.g. a
            // versionCode of 57 gives "57".
            verCode = verCode + pInfo.versionCode;
        } catch (Exception e) {
            // Any exception, including the checked NameNotFoundException from getPackageInfo,
            // lands here and is passed to CommonMethods.printStackTrace; verCode stays "".
            CommonMethods.printStackTrace(e);
        }
        return verCode;
    }

    /**
     * Formats the given Date as year, month and day joined by hyphens, with zero-padded month and
     * day, so month 3 and day 5 become "03" and "05".
     */
    public static String getDate(Date date) {
        // A new formatter per call because SimpleDateFormat keeps mutable state and is not safe to
        // share across threads; MM is month, not minutes. The default time zone applies, so the
        // same instant can give different days on devices in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date goes straight to format with no null check, and the result carries no time or
        // zone part.
        return sdf.format(date);
    }
}
