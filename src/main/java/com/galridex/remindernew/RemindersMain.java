package com.galridex.remindernew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;

/**
 * Lists every reminder from the reminder database. Tapping one opens CreateOrUpdateReminder to edit
 * it; the add button opens it to create a new one. The list is read again each time the screen
 * shows, so edits made there appear on return. A long press asks to delete the reminder: its alarm
 * is cancelled and the server removes it (offline the row is only soft-deleted, as Database does
 * for a habit's reminder, and the next sync removes it).
 */
public class RemindersMain extends BaseActivityNew implements OnItemClickListener, OnItemLongPressListener {

    private RecyclerView rvReminders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders_main);
        CustomTitleBarInit((Toolbar) findViewById(R.id.toolbar), getString(R.string.screens_reminders));
        Database.init(this);
        rvReminders = findViewById(R.id.rvReminders);
        rvReminders.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.addReminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RemindersMain.this, CreateOrUpdateReminder.class);
                intent.putExtra("for", CreateOrUpdateReminder.ACTION_CREATE);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showReminders();
    }

    private void showReminders() {
        MyRecyclerAdapter adapter = new MyRecyclerAdapter(Database.getAll(), this);
        adapter.setItemClickListener(this);
        adapter.setItemLongPressListener(this);
        rvReminders.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Reminder item) {
        Intent intent = new Intent(this, CreateOrUpdateReminder.class);
        intent.putExtra("for", CreateOrUpdateReminder.ACTION_UPDATE);
        intent.putExtra("alarm", item);
        startActivity(intent);
    }

    @Override
    public void onItemLongPressed(final Reminder item) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete) + " " + item.getReminderName())
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.cancel(RemindersMain.this);
                        if (CommonMethods.isNetworkAvailable(RemindersMain.this)) {
                            ReminderUtil.deleteReminder(item.getId() + "", item.getServerId(), new ReminderAddEditDeleteListener() {
                                @Override
                                public void onReminderAdded(String response, Context context) {
                                }

                                @Override
                                public void onReminderEdited(String reminderId, String status) {
                                }

                                @Override
                                public void onReminderDeleted(String response) {
                                    showReminders();
                                }
                            }, RemindersMain.this);
                        } else {
                            Database.softDeleteEntry(item.getId());
                            showReminders();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
