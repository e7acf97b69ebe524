package com.dalnovex.accessibleqatar.dataaccess.models;

/**
 * A row of the disabilities table, with the selection state of the disability grid.
 */
public class Disability {
    private int mId;
    private String mName;
    private boolean mSelected;

    public Disability(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
