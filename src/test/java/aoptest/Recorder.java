package aoptest;

import com.renlebex.api.event.BeforeEvent;
import com.renlebex.api.event.ReturnEvent;
import com.renlebex.api.event.ThrowableEvent;
import com.renlebex.api.listener.MethodListener;

import java.util.List;

/**
 * Records each phase it sees as "name phase". An anonymous subclass is a listener class of its own.
 */
public class Recorder implements MethodListener {
    private final List<String> log;
    private final String name;

    public Recorder(List<String> log, String name) {
        this.log = log;
        this.name = name;
    }

    @Override
    public void before(BeforeEvent event) {
        log.add(name + " before");
    }

    @Override
    public void afterReturn(ReturnEvent event) {
        log.add(name + " after " + event.getReturnValue());
    }

    @Override
    public void exception(ThrowableEvent event) {
        log.add(name + " exception " + event.getThrowable().getClass().getSimpleName());
    }
}
