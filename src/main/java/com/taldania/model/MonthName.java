/*
 * Plain holder for a month's display name, an optional value and a checked flag, read and changed
 * through getters and setters.
 */
package com.taldania.model;

public class MonthName {

    String month_name;
    String month_value;
    /**
     * Set by the constructor and changed only through setCheck.
     */
    boolean check;

    /**
     * Leaves month_value null until setMonth_value is called.
     */
    public MonthName(String month_name, boolean check){
        this.month_name = month_name;
        this.check = check;
    }

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    public String getMonth_value() {
        return month_value;
    }

    public void setMonth_value(String month_value) {
        this.month_value = month_value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
