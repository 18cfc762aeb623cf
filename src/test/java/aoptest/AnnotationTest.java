/*
 * Tests annotation expressions and annotation pointcuts on the shared EventsImpl singleton. The
 * tests cover: weaving methods marked with a runtime annotation; removing one listener by its
 * class; ignoring an expression without a leading '@'; and keeping a package limit for a class
 * loaded after registration. JUnit creates a new instance per test method, so each test starts
 * with an empty log.
 */
package aoptest;

import com.renlebex.api.Context;
import com.renlebex.api.advisor.AnnotationPointcut;
import com.renlebex.core.EventsImpl;
import org.junit.jupiter.api.Test;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import static org.junit.jupiter.api.Assertions.*;

class AnnotationTest {
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Logged {
    }

    public static class Service {
        @Logged
        public int work() {
            return 1;
        }

        public int rest() {
            return 2;
        }
    }

    private final EventsImpl events = (EventsImpl) EventsImpl.getInstance();
    private final List<String> log = new ArrayList<>();

    @Test
    void annotationExpressionWeavesAndRemoves() {
        // The empty anonymous subclass gives this listener a class of its own. Removal by class
        // can then target it while leaving the plain Recorder registered.
        Recorder first = new Recorder(log, "first") { };
        events.addEventListener("@aoptest.AnnotationTest$Logged", first);
        events.addEventListener("@aoptest.AnnotationTest$Logged", new Recorder(log, "second"));
        new Service().work();

        // Removal takes the listener's class, not the instance; because first has a unique
        // anonymous class, only its registration goes.
        events.removeEventListener("@aoptest.AnnotationTest$Logged", first.getClass());
        new Service().work();
        // The first call logs both befores, then both afters in registration order; the second
        // call logs only the second listener.
        assertEquals(Arrays.asList("first before", "second before", "first after 1", "second after 1",
                "second before", "second after 1"), log);
    }

    @Test
    void expressionWithoutAtRegistersNothing() {
        // Counting the advisors beforehand lets the assertion prove this registration added none.
        int advisors = Context.ADVISORS.size();
        events.addEventListener("aoptest.Traced", new Recorder(log, "none"));
        assertEquals(advisors, Context.ADVISORS.size());
    }

    @Test
    void removeByMethodKeepsTheOtherListener() throws Exception {
        Method rest = Service.class.getMethod("rest");
        Recorder first = new Recorder(log, "first") { };
        events.addEventListener(rest, first);
        events.addEventListener(rest, new Recorder(log, "second"));

        events.removeEventListener(rest, first.getClass());
        new Service().rest();
        assertEquals(Arrays.asList("second before", "second after 2"), log);
    }

    @Test
    void packageLimitHoldsForClassesLoadedLater() throws Exception {
        events.addEventListener(new AnnotationPointcut("aoptest.late.a", Traced.class), new Recorder(log, "a"));
        events.addEventListener(new AnnotationPointcut("aoptest.late.b", Traced.class), new Recorder(log, "b"));

        // Late is loaded by name only here, after both pointcuts exist. It lives in
        // aoptest.late.b, so only listener b logs: "b before", then "b after 7".
        IntSupplier late = (IntSupplier) Class.forName("aoptest.late.b.Late").getDeclaredConstructor().newInstance();
        assertEquals(7, late.getAsInt());
        assertEquals(Arrays.asList("b before", "b after 7"), log);
    }
}
