package com.lorbevel.chancetalk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities are kept in the order they were added. The last one is treated as the top.
 */
public class ActivityTask {

    private ActivityTask() {
        mList = new ArrayList<>();
    }

    private List<Activity> mList;

    public static ActivityTask INSTANCE = new ActivityTask();

    /**
     *
     * @param a activity object to add to the list.
     */
    public void add(Activity a) {
        mList.add(a);
    }

    public void remove(Activity a) {
        // add() allows duplicates, and remove() drops only the first match.
        mList.remove(a);
    }

    /**
     *
     * @param a
     *            check the argument param is top activity or not.
     * @return true if it is the last activity in the list.
     */
    public boolean isTopActivity(Activity a) {
        if (mList.size() == 0)
            return false;

        // This compares references, not equals().
        return (mList.get(mList.size() - 1) == a) ? true : false;
    }

    /**
     * Finishes all activities in the list.
     */
    public void clear() {
        // This only finishes the activities. They stay in the list until remove() is called.
        for (Activity a : mList) {
            a.finish();
        }
    }
}
