/*
 * Wraps an integer priority, with eight shared constants for levels 0 to 7 and two fixed pairs
 * that EmvDevice passes to each transaction it creates. Two levels are equal when their numbers
 * match, and hashCode returns that number so it stays consistent with equals.
 */
package com.gardatia.transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PriorityLevel {
    static PriorityLevel LEVEL_0 = new PriorityLevel(0);
    static PriorityLevel LEVEL_1 = new PriorityLevel(1);
    static PriorityLevel LEVEL_2 = new PriorityLevel(2);
    static PriorityLevel LEVEL_3 = new PriorityLevel(3);
    static PriorityLevel LEVEL_4 = new PriorityLevel(4);
    static PriorityLevel LEVEL_5 = new PriorityLevel(5);
    static PriorityLevel LEVEL_6 = new PriorityLevel(6);
    static PriorityLevel LEVEL_7 = new PriorityLevel(7);
    int priority;

    PriorityLevel(int priority) {
        this.priority = priority;
    }

    /**
     * Sorts the list and returns the lowest level above this one, or null if there is none.
     */
    public PriorityLevel nextHigher(List list) {
        // Sorting is done in place on the caller's list, ascending. Example: LEVEL_0 with
        // levelsGroupOne gives [0, 4], so LEVEL_4 is returned; LEVEL_4 with the same list gets
        // null.
        Collections.sort(list, new PriorityLevelComparator(this));
        PriorityLevel priorityLevel = null;
        for (Object level : list) {
            PriorityLevel candidate = (PriorityLevel) level;
            if (candidate.priority > this.priority) {
                priorityLevel = candidate;
                break;
            }
        }
        return priorityLevel;
    }

    @Override
    public int hashCode() {
        return (this.priority);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return (true);
        }
        if (!(obj instanceof PriorityLevel)) {
            return (false);
        }
        PriorityLevel priorityLevel = (PriorityLevel) obj;
        return (priorityLevel.priority == this.priority);
    }

    /**
     * Builds a fresh list on each call, so sorting it in nextHigher leaves other callers
     * unaffected.
     */
    public static List levelsGroupOne() {
        List list = new ArrayList();
        list.add(LEVEL_0);
        list.add(LEVEL_4);
        return list;
    }

    public static List levelsGroupTwo() {
        List list = new ArrayList();
        list.add(LEVEL_0);
        list.add(LEVEL_2);
        return list;
    }
}
