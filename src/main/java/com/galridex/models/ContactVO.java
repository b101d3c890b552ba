package com.galridex.models;

/**
 * A phone contact in the invite list: id, name, number, its picture and whether it is picked.
 * The picture stays on the phone: the invite (ReadContactsActivity, as JSON) sends the rest.
 */
public class ContactVO {

    private String id;
    private String name;
    private String number;
    private transient android.graphics.drawable.Drawable image;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public android.graphics.drawable.Drawable getImage() {
        return image;
    }

    public void setImage(android.graphics.drawable.Drawable image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
