package com.galridex.models.support;

import java.util.ArrayList;

public class ItemTypes {
    private ArrayList<SubTypes> subTypes;
    private String title;

    public ArrayList getSubTypes() {
        return subTypes;
    }

    public String getTitle() {
        return title;
    }
}
