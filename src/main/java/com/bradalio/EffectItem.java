package com.bradalio;

/**
 * One row of the effect list: its name and whether it is the chosen one.
 */
public class EffectItem {
    /**
     * Starts with a null name and unselected until the setters are called.
     */
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
