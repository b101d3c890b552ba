/*
 * Keeps the local reminder database in step with the server and schedules the reminders' alarms.
 * Outgoing sync turns Reminder objects into JSON and sends add, edit or delete requests through
 * NetworkManager; on a 200 reply the matching database rows are updated. Incoming sync fetches
 * server reminders in pages of 20, merges them into Database, then seeds default reminders and
 * reschedules alarms. Two static fields are shared between calls: `listener`, set by
 * addOrUpdateReminderOnServer and called back through reminderAddedListener, and
 * `recordsAddedOrEdited`, which counts changes across all fetched pages. Small helpers choose
 * icons, serialize objects to bytes and back, and dismiss shown notifications.
 */
package com.galridex.remindernew;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.models.AddReminderResponse;
import com.galridex.models.BaseResponse;
import com.galridex.models.DeleteReminderData;
import com.galridex.models.DeleteReminderResponse;
import com.galridex.models.ReminderData;
import com.galridex.models.ReminderResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ReminderUtil {
    /**
     * Caller listener stored by addOrUpdateReminderOnServer; because it is static, each call
     * replaces the previous one, and syncRemindersWithServer leaves it as is, so its callbacks
     * reach whichever listener was stored last.
     */
    private static ReminderAddEditDeleteListener listener;
    /**
     * Counts reminders created or updated during one fetch, summed over all pages; the public
     * fetchAllReminders resets it, and the last page reschedules alarms only when it is above
     * zero.
     */
    private static int recordsAddedOrEdited = 0;
    /**
     * Internal listener given to addReminder and editReminder; each callback first forwards to the
     * stored caller listener, and the add callback then writes the server ids back into the
     * database.
     */
    private static final ReminderAddEditDeleteListener reminderAddedListener = new ReminderAddEditDeleteListener() {
        @Override
        public void onReminderAdded(String response, Context context) {
            if (listener != null) {
                listener.onReminderAdded(response, context);
            }

            // The response is the Gson JSON of AddReminderResponse, read here as a "code" plus a
            // "data" array of localId/serverReminderId pairs; a parse error is logged and skips
            // any remaining entries.
            if (!TextUtils.isEmpty(response) && !response.equals("")) {
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    if (jsonObjectMain.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObjectMain.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Links the local row to the id the server assigned, so the database
                            // knows this reminder now exists on the server.
                            Database.setReminderAddedOnServer(context, jsonObject.getInt("localId"), jsonObject.getString("serverReminderId"));
                        }
                    }
                } catch (Exception ex) {
                    CommonMethods.printStackTrace(ex);
                }
            }
        }

        @Override
        public void onReminderEdited(String reminderId, String status) {
            if (listener != null) {
                listener.onReminderEdited(reminderId, status);
            }
        }

        @Override
        public void onReminderDeleted(String reminderId) {
            if (listener != null) {
                listener.onReminderDeleted(reminderId);
            }
        }
    };


    /**
     * Sends every reminder in one request, as a JSON array string under "data"; if one reminder
     * fails to convert, the loop stops there but the reminders already added are still sent. When
     * offline nothing is sent and the listener is not called.
     */
    private static void addReminder(ArrayList<Reminder> reminderList, final ReminderAddEditDeleteListener listener, final Context context) {

        JSONArray jsonArray = new JSONArray();

        try {
            for (Reminder reminder : reminderList) {
                jsonArray.put(getJsonObject(reminder));
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }

        if (CommonMethods.isNetworkAvailable(context)) {

            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("data", jsonArray.toString());

            NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.ADD_REMINDERS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response object) {
                    Gson gson = new Gson();
                    AddReminderResponse addReminderResponse = (AddReminderResponse) object.body();

                    // Only a non-null body with code 200 notifies the listener; other codes and
                    // onFailure are ignored.
                    if (addReminderResponse != null && addReminderResponse.getCode() == 200) {
                        if (listener != null) {
                            listener.onReminderAdded(gson.toJson(addReminderResponse), context);
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response object) {
                }
            });
        }
    }

    /**
     * Builds the server payload for one reminder; getReminderActivityId and getServerId must be
     * non-null, and a non-numeric value in either throws NumberFormatException to the caller's
     * catch.
     */
    private static JSONObject getJsonObject(Reminder reminder) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("reminderName", reminder.getReminderName());
        jsonObject.put("reminderTime", reminder.getReminderTimeString());
        jsonObject.put("reminderEndTime", reminder.getEndTimeString());
        jsonObject.put("reminderRepeatInterval", reminder.getInterval());
        jsonObject.put("reminderRepeatDays", "");
        jsonObject.put("reminderActivity", reminder.getActionType());
        jsonObject.put("reminderState", reminder.getAlarmActive() ? "on" : "off");
        jsonObject.put("reminderOccurence", reminder.getOccurrence());
        jsonObject.put("repeatingDays", reminder.getRepetingDays());
        jsonObject.put("daysOfWeek", reminder.getDaysOfWeek());
        jsonObject.put("reminderCount", "");
        jsonObject.put("notificationType", reminder.getNotificationType());
        // An empty activity id is sent as 0, otherwise as a number, e.g. "12" becomes 12.
        jsonObject.put("reminderActivityId", reminder.getReminderActivityId().equals("") ? 0 : Integer.parseInt(reminder.getReminderActivityId()));
        jsonObject.put("lastUpdatedTime", reminder.getReminderActivityId());
        jsonObject.put("reminderType", reminder.getType());
        jsonObject.put("localId", reminder.getId());

        // Unsynced reminders carry an empty server id, so the key is left out for them; e.g. "57"
        // is sent as 57.
        if (!reminder.getServerId().equals(""))
            jsonObject.put("serverRemainderId", Integer.parseInt(reminder.getServerId()));

        jsonObject.put("iconType", reminder.getIcon_type());

        return jsonObject;
    }

    /**
     * Sends a single reminder as a one-element array. On a 200 reply the row is marked updated by
     * server id, and the listener gets ("offline", serverId) in that argument order; when offline
     * the listener gets the same call but the database is left unchanged.
     */
    private static void editReminder(final Reminder reminder, final ReminderAddEditDeleteListener listener, final Context context) {
        JSONArray jsonArray = new JSONArray();

        try {

            jsonArray.put(getJsonObject(reminder));
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }

        if (CommonMethods.isNetworkAvailable(context)) {

            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("data", jsonArray.toString());

            NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.EDIT_REMINDERS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response object) {
                    BaseResponse saveReminderResponse = (BaseResponse) object.body();

                    if (saveReminderResponse != null && saveReminderResponse.getCode() == 200) {
                        Database.setReminderUpdatedOnServer(context, reminder.getServerId());
                        if (listener != null) {
                            listener.onReminderEdited("offline", reminder.getServerId());
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response object) {
                }
            });
        } else {
            if (listener != null) {
                listener.onReminderEdited("offline", reminder.getServerId());
            }
        }
    }

    /**
     * When online, sends both ids as query values. On a 200 reply the local row is deleted using
     * the ids echoed back in the response data, not the arguments. When offline nothing happens.
     */
    public static void deleteReminder(String localId, final String galridexServerId, final ReminderAddEditDeleteListener listener, final Context context) {
        if (CommonMethods.isNetworkAvailable(context)) {
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("localId", localId);
            map.put("galridexServerId", galridexServerId);

            NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.DELETE_REMINDERS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response object) {
                    DeleteReminderResponse deleteReminderResponse = (DeleteReminderResponse) object.body();

                    if (deleteReminderResponse != null && deleteReminderResponse.getCode() == 200) {
                        try {
                            Gson gson = new Gson();
                            DeleteReminderData deleteReminderData = deleteReminderResponse.getData();
                            // Database.init(context) runs first because deleteEntry is called
                            // without a context.
                            Database.init(context);
                            // A localId in the response that is not numeric throws here; the error
                            // is logged and the listener is not called.
                            Database.deleteEntry(deleteReminderData.getGalridexServerId(), Integer.parseInt(deleteReminderData.getLocalId()));

                            if (listener != null)
                                listener.onReminderDeleted(gson.toJson(deleteReminderResponse));

                        } catch (Exception ex) {
                            CommonMethods.printStackTrace(ex);
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response object) {

                }
            });
        }
    }

    /**
     * This function is used control the flow either to add, edit or delete a reminder from server
     */
    public static void syncRemindersWithServer(Context context) {
        // Rows with a server id and a status other than "new" become edits; the rest become adds.
        // E.g. serverId "" goes to add, "40" with status "new" goes to add, and "40" with status
        // "old" goes to edit.
        ArrayList<Reminder> reminderListToAddEdit = Database.getRemindersToSyncWithServer(context);
        ArrayList<Reminder> remindersToEdit = new ArrayList<>();
        ArrayList<Reminder> remindersToAdd = new ArrayList<>();

        if (reminderListToAddEdit.size() > 0) {

            for (Reminder reminder : reminderListToAddEdit) {
                if (!reminder.getServerId().equals("") && !reminder.getStatus().equalsIgnoreCase("new"))
                    remindersToEdit.add(reminder);
                else
                    remindersToAdd.add(reminder);
            }

            // All adds share one request, while each edit is sent as its own request.
            if (remindersToAdd.size() > 0)
                addReminder(remindersToAdd, reminderAddedListener, context);

            for (Reminder reminder : remindersToEdit) {
                editReminder(reminder, reminderAddedListener, context);
            }
        }

        // Deletions are processed even when there is nothing to add or edit.
        ArrayList<Reminder> reminderListToDelete = Database.getReminderListToDelete(context);
        for (Reminder reminder : reminderListToDelete) {
            // Cancel the reminder
            reminder.cancel(context);
            deleteReminder("" + reminder.getId(), reminder.getServerId(), null, context);
        }
    }

    // used to fetch all the reminders from server
    public static void fetchAllReminders(final ReminderAddEditDeleteListener listener, final Context context) {
        // Starts the page cursor at "0" after clearing the counter for this fetch.
        recordsAddedOrEdited = 0;
        fetchAllReminders("0", listener, context);
    }

    /**
     * Fetches one page of reminders after lastServerId and merges it; a full page triggers the
     * next request from onSuccess.
     */
    private static void fetchAllReminders(final String lastServerId, final ReminderAddEditDeleteListener listener, final Context context) {
        if (CommonMethods.isNetworkAvailable(context)) {

            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("galridexServerId", lastServerId);
            map.put("lastUpdatedTime", "");

            NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.FETCH_ALL_REMINDERS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response object) {
                    ReminderResponse reminderResponse = (ReminderResponse) object.body();

                    // A missing body or a non-200 code skips the merge, but the listener below is
                    // still told.
                    if (reminderResponse != null && reminderResponse.getCode() == 200) {
                        List<ReminderData> reminderList = reminderResponse.getData();
                        Database.init(context);
                        Reminder reminder;
                        boolean enablePush = false;

                        for (int i = 0; i < reminderList.size(); i++) {
                            // Conversion gives each server reminder a new local id from
                            // Database.getNextAlarmId.
                            reminder = getReminderFromObject(reminderList.get(i), context);

                            // A meal reminder is merged only if its server id is not stored yet; a
                            // local meal reminder with the same name is updated in place instead
                            // of duplicated.
                            if (reminder.getActionType().equalsIgnoreCase("MEAL") && !Database.isReminderExist(context, reminder.getServerId())) {
                                // check if same category of food reminder exist update it else create it.
                                if (Database.isMealReminderExist(reminder.getReminderName(), context)) {
                                    Database.updateNonFoodReminder(reminder);
                                } else {
                                    Database.create(reminder);
                                }

                                // An inactive meal reminder from the server also cancels the local
                                // food reminder's alarm.
                                if (!reminder.getAlarmActive()) {
                                    Reminder reminderFood = Database.getFoodReminder();
                                    reminderFood.cancel(context);
                                }

                                recordsAddedOrEdited++;
                            } else if (reminder.getActionType().equalsIgnoreCase("HABIT") && !Database.isReminderExist(context, reminder.getServerId())) {
                                // update the habit reminder for the same activity if it exists, otherwise create it
                                Reminder habitReminder = Database.getHabitReminder(context, reminder.getReminderActivityId());
                                if (habitReminder == null) {
                                    Database.create(reminder);
                                } else {
                                    Database.updateNonFoodReminder(reminder);
                                }

                                recordsAddedOrEdited++;

                            } else if (!Database.isReminderExist(context, reminder.getServerId())) {
                                Database.create(reminder);

                                recordsAddedOrEdited++;
                            }
                        }

                        // a full page of 20 means there may be more reminders to fetch
                        if (reminderList.size() == 20) {
                            fetchAllReminders(reminderList.get(reminderList.size() - 1).getReminderId(), listener, context);
                        } else {
                            // set default values into Database for the first time Local sqlite
                            int prefValue = (int) CommonMethods.getPreferences(context, "key_push_notifications_on_user", 1);

                            if (prefValue == 1)
                                enablePush = true;

                            Database.addDefaultFoodRemindersIntoDb(context, enablePush);
                            Database.addHabitsReminders(context);
                            Database.addDefaultWeighInReminders(context);

                            // Stores today's date as the last successful full fetch.
                            CommonMethods.saveStringPreferences(context, "reminders_last_fetch_date", Reminder.getDateToString(new Date()));

                            // Because the counter spans all pages, alarms are rescheduled once at
                            // the end if any page changed something.
                            if (recordsAddedOrEdited > 0) {
                                ReminderUtil.startAllReminders(context);
                            }

                            // Runs after the rescheduling pass above.
                            Database.addGPSActivityReminders(context);
                        }
                    }

                    if (listener != null) {
                        listener.onReminderAdded("offline", context);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response object) {
                }
            });
        } else {
            // set default values into Database for the first time
            int prefValue = (int) CommonMethods.getPreferences(context, "key_push_notifications_on_user", 1);
            boolean enablePush = false;

            if (prefValue == 1)
                enablePush = true;

            Database.addDefaultFoodRemindersIntoDb(context, enablePush);
            Database.addHabitsReminders(context);
            Database.addDefaultWeighInReminders(context);
        }

        // In the offline case this is the only listener notification.
        if (listener != null) {
            listener.onReminderAdded("offline", context);
        }
    }

    /**
     * Starts a full fetch with a listener that ignores every callback.
     */
    public static void fetchReminders(final Context context) {
        fetchAllReminders(new ReminderAddEditDeleteListener() {
            @Override
            public void onReminderAdded(String reminderId, Context context) {

            }

            @Override
            public void onReminderEdited(String reminderId, String status) {

            }

            @Override
            public void onReminderDeleted(String reminderId) {

            }
        }, context);
    }

    /**
     * Returns null only for null input. If any field throws partway through, the error is logged
     * and a partly filled reminder is returned: later fields keep their defaults, and setId may
     * not have run.
     */
    private static Reminder getReminderFromObject(ReminderData reminderData, Context context) {
        Reminder reminder = null;

        if (reminderData != null) {
            reminder = new Reminder();

            try {
                reminder.setReminderName(reminderData.getReminderName().trim());
                // Interval and days of week are parsed only when non-blank; blank values leave the
                // Reminder defaults.
                if (reminderData.getReminderRepeatInterval() != null && !reminderData.getReminderRepeatInterval().trim().equalsIgnoreCase("")) {
                    reminder.setInterval(Integer.parseInt(reminderData.getReminderRepeatInterval()));
                }

                String type = reminderData.getReminderActivity().trim();
                // The server's "food" activity, in any case, is stored as "MEAL" so the merge and
                // icon code match it.
                if (type.equalsIgnoreCase("food")) {
                    type = "MEAL";
                }
                reminder.setActionType(type);
                reminder.setAlarmTime(Reminder.getStartTime(reminderData.getReminderTime()));
                reminder.setEndTime(Reminder.getTime(reminderData.getReminderEndTime()));
                // Only "on", trimmed and in any case, makes the reminder active.
                reminder.setAlarmActive(reminderData.getReminderState().trim().equalsIgnoreCase("on"));
                reminder.setOccurrence(reminderData.getReminderOccurence().trim());
                reminder.setRepetingDays(reminderData.getRepeatingDays().trim());
                if (reminderData.getDaysOfWeek() != null && !reminderData.getDaysOfWeek().trim().equalsIgnoreCase("")) {
                    reminder.setDaysOfWeek(Integer.parseInt(reminderData.getDaysOfWeek()));
                }
                reminder.setNotificationType(reminderData.getNotificationType().trim());
                reminder.setReminderActivityId(reminderData.getReminderActivityId().trim());
                reminder.setType(reminderData.getReminderType().trim());
                reminder.setServerId(reminderData.getReminderId().trim());
                // Status "old" marks it as known to the server, so a later sync sends it as an
                // edit rather than an add.
                reminder.setStatus("old");
                if (reminderData.getIconType() != null) {
                    reminder.setIcon_type(reminderData.getIconType().trim());
                }
                // set alarm id according to local db record
                Database.init(context);
                reminder.setId(Database.getNextAlarmId());

            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }
        }

        return reminder;
    }

    /**
     * Cancels and reschedules every active reminder, leaving inactive ones untouched; an exception
     * stops the loop, and the reminders after it are not scheduled.
     */
    public static void startAllReminders(Context context) {
        Database.init(context);
        List<Reminder> reminders = Database.getAll();

        try {
            for (int i = 0; i < reminders.size(); i++) {
                if (reminders.get(i).getAlarmActive()) {
                    reminders.get(i).cancel(context);
                    reminders.get(i).schedule(context, false);
                }
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Stores the listener and uploads one reminder. A MEAL reminder is expanded into one Reminder
     * per meal sub-entry: the shared fields are copied, the name, time, id and server id come from
     * the sub-entry, and the interval is forced to 0. With no sub-entries the list stays empty.
     */
    public static void addOrUpdateReminderOnServer(Reminder reminder, ReminderAddEditDeleteListener listener, Context context) {
        ReminderUtil.listener = listener;
        ArrayList<Reminder> listReminder = new ArrayList<>();
        // add all the sub meal reminders also to the list
        if (reminder.getActionType().equalsIgnoreCase("MEAL")) {

            // create meal reminders for each subreminders
            Reminder tempReminder;
            for (int i = 0; i < reminder.getMealReminders().size(); i++) {
                tempReminder = new Reminder();
                tempReminder.setType(reminder.getType());
                tempReminder.setDaysOfWeek(reminder.getDaysOfWeek());
                tempReminder.setInterval(0);
                tempReminder.setActionType(reminder.getActionType());
                tempReminder.setAlarmActive(reminder.getAlarmActive());
                tempReminder.setCreator(reminder.getCreator());
                tempReminder.setEndTime(reminder.getEndTime());
                tempReminder.setRepetingDays(reminder.getRepetingDays());
                tempReminder.setReminderActivityId(reminder.getReminderActivityId());

                tempReminder.setReminderName(reminder.getMealReminders().get(i).getMealName());
                tempReminder.setAlarmTime(reminder.getMealReminders().get(i).getTime());
                tempReminder.setId(reminder.getMealReminders().get(i).getId());
                tempReminder.setServerId(reminder.getMealReminders().get(i).getServerId());

                listReminder.add(tempReminder);
            }
        } else
            listReminder.add(reminder);

        // The add-or-edit choice uses the parent's server id and status, not each sub-entry's.
        // E.g. parent serverId "" sends all sub-reminders in one add request; otherwise each
        // sub-reminder is edited separately with its own server id.
        if (reminder.getServerId().equals("") || reminder.getStatus().equalsIgnoreCase("new")) {
            addReminder(listReminder, reminderAddedListener, context);
        } else {
            if (reminder.getActionType().equalsIgnoreCase("MEAL")) {
                for (Reminder tempReminder : listReminder) {
                    editReminder(tempReminder, reminderAddedListener, context);
                }
            } else
                editReminder(reminder, reminderAddedListener, context);
        }
    }

    /**
     * Matches the action type case-insensitively; a null or unknown type keeps other1. A HABIT
     * named "Steps" gets the steps icon, and other habits get their category icon from the icon
     * type.
     */
    public static int getIcon(Reminder reminder) {
        int drawable = R.drawable.other1;

        if (reminder.getActionType() == null) {
            // A reminder without an action type keeps the default icon
        } else if (reminder.getActionType().equalsIgnoreCase("WATER")) {
            drawable = R.drawable.ic_floating_water;
        } else if (reminder.getActionType().equalsIgnoreCase("ACTIVITY")) {
            drawable = R.drawable.activity24;
        } else if (reminder.getActionType().equalsIgnoreCase("SLEEP")) {
            drawable = R.drawable.ic_floating_sleep;
        } else if (reminder.getActionType().equalsIgnoreCase("MEAL")) {
            drawable = R.drawable.ic_reminder_food;
        } else if (reminder.getActionType().equalsIgnoreCase("MEDITATION")) {
            drawable = R.drawable.ic_reminder_meditation;
        } else if (reminder.getActionType().equalsIgnoreCase("HABIT")) {
            if ("Steps".equalsIgnoreCase(reminder.getReminderName())) {
                drawable = R.drawable.steps;
            } else {
                drawable = HabitUtils.getCategoryIcon(reminder.getIcon_type());
            }
        } else if (reminder.getActionType().equalsIgnoreCase("WEIGH IN")) {
            drawable = R.drawable.ic_reminder_weight;
        } else if (reminder.getActionType().equalsIgnoreCase("Checkout")) {
            drawable = R.drawable.ic_cart_notification;
        }

        return drawable;
    }

    /**
     * Serializes the object with Java serialization; if writing fails, for example because the
     * object is not Serializable, the error is logged and null is returned.
     */
    public static byte[] getByteArray(Object object) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream rem_obj;
            try {
                rem_obj = new ObjectOutputStream(bos);
                rem_obj.writeObject(object);
                rem_obj.flush();
                bytes = bos.toByteArray();
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            CommonMethods.printStackTrace(e);
        }

        return bytes;
    }

    /**
     * Reads back one object written by getByteArray; a read or class-lookup error is logged and
     * null is returned.
     */
    public static Object getByteArrayToReminder(byte[] in_byte) {
        Object object = null;
        ByteArrayInputStream in = new ByteArrayInputStream(in_byte);
        ObjectInput in1 = null;

        try {
            try {
                in1 = new ObjectInputStream(in);
                object = in1.readObject();
            } catch (ClassNotFoundException | IOException cne) {
                CommonMethods.printStackTrace(cne);
            }
        } finally {
            try {
                if (in1 != null) {
                    in1.close();
                }
            } catch (IOException ex) {
                CommonMethods.printStackTrace(ex);
            }
        }

        return object;
    }

    /**
     * Cancels only the shown notification whose id equals the food reminder's local id; the
     * scheduled alarm stays.
     */
    public static void dismissFoodReminder(Context context) {
        Database.init(context);
        Reminder reminder = Database.getFoodReminder();
        if (reminder != null) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.cancel(reminder.getId());
        }
    }

    /**
     * Cancels the notification of the first habit reminder whose icon type is "Water", compared
     * case-insensitively, and stops there.
     */
    public static void dismissWaterReminder(Context context) {
        Database.init(context);
        List<Reminder> reminders = Database.getAll();
        if (reminders != null) {
            for (Reminder reminder : reminders) {
                if (reminder.getActionType().equalsIgnoreCase("HABIT") && reminder.getIcon_type().equalsIgnoreCase("Water")) {
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                    notificationManagerCompat.cancel(reminder.getId());
                    break;
                }
            }
        }
    }
}
