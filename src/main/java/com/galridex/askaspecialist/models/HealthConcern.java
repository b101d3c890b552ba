package com.galridex.askaspecialist.models;

import java.io.Serializable;

/**
 * A question type the user can ask about. Serializable because the list and the chosen item travel
 * in intents; checked marks the row chosen in the list screen.
 */
public class HealthConcern implements Serializable {
    private String questionTypeId;
    private String name;
    private boolean checked;

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
