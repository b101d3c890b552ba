package com.galridex.remindernew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;

/**
 * Lists every reminder from the reminder database. Tapping one opens CreateOrUpdateReminder to edit
 * it; the add button opens it to create a new one. The list is read again each time the screen
 * shows, so edits made there appear on return.
 */
public class RemindersMain extends BaseActivityNew implements OnItemClickListener {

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
        MyRecyclerAdapter adapter = new MyRecyclerAdapter(Database.getAll(), this);
        adapter.setItemClickListener(this);
        rvReminders.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Reminder item) {
        Intent intent = new Intent(this, CreateOrUpdateReminder.class);
        intent.putExtra("for", CreateOrUpdateReminder.ACTION_UPDATE);
        intent.putExtra("alarm", item);
        startActivity(intent);
    }
}
