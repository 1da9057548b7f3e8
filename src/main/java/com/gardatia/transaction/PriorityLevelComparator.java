/*
 * Orders priority levels by number, ascending, for the sort in PriorityLevel.nextHigher; equal
 * numbers compare as 0, and passing anything other than a PriorityLevel throws on the cast.
 */
package com.gardatia.transaction;

import java.util.Comparator;

class PriorityLevelComparator implements Comparator {
    final PriorityLevel owner;

    PriorityLevelComparator(PriorityLevel owner) {
        this.owner = owner;
    }

    public int compareLevels(PriorityLevel lhs, PriorityLevel rhs) {
        if (lhs.priority > rhs.priority) {
            return (1);
        }
        if (lhs.priority < rhs.priority) {
            return (-1);
        }
        return (0);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLevels((PriorityLevel) o1, (PriorityLevel) o2);
    }
}
