/*
 * Event whose data is the set of changed advisors, read back as that set.
 */
package com.renlebex.core.event;

import com.renlebex.api.advisor.Advisor;

import java.util.Set;

public class PointcutEvent extends Event {

    public PointcutEvent(Set<Advisor> advisors) {
        super(advisors);
    }

    public Set<Advisor> getChanges() {
        return (Set<Advisor>) getData();
    }
}
