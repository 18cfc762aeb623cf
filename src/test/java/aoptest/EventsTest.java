/*
 * Tests what listeners registered through the shared EventsImpl instance see and in what order. A
 * method pointcut reaches only its exact overload, and an annotation pointcut reaches only its
 * package. An exception is reported to the listener yet still reaches the caller. Removal by
 * pointcut and listener class stops further events and reports whether anything was removed. The
 * first test's listener also checks each BeforeEvent accessor against the known call.
 */
package aoptest;

import com.renlebex.api.advisor.AnnotationPointcut;
import com.renlebex.api.advisor.MethodPointcut;
import com.renlebex.api.advisor.Pointcut;
import com.renlebex.api.event.BeforeEvent;
import com.renlebex.api.event.ReturnEvent;
import com.renlebex.api.listener.MethodListener;
import com.renlebex.core.EventsImpl;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EventsTest {
    public static class Target {
        public int add(int a, int b) {
            return a + b;
        }

        public long add(long a, long b) {
            return a + b;
        }

        public int div(int a, int b) {
            return a / b;
        }

        public int sum(int[] values) {
            return values[0] + values[1];
        }
    }

    private final List<String> log = new ArrayList<>();

    @Test
    void methodListenersSeeEachCallInOrder() throws Exception {
        Method add = Target.class.getMethod("add", int.class, int.class);
        Target target = new Target();
        EventsImpl.getInstance().addEventListener(add, new MethodListener() {
            @Override
            public void before(BeforeEvent event) {
                assertEquals("aoptest.EventsTest$Target#add(II)I", event.getSignature());
                assertArrayEquals(new Object[]{1, 2}, event.getArguments());
                assertSame(target, event.getThis());
                // getMethod resolves the signature back to a reflected Method by name and
                // descriptor, so it equals the Method used at registration.
                assertEquals(add, event.getMethod());
                // The value set here is read back as "data" in this listener's afterReturn, so
                // data carries across the phases of one call.
                event.setData("data");
                log.add("first before");
            }

            @Override
            public void afterReturn(ReturnEvent event) {
                log.add("first after " + event.getReturnValue() + " " + event.getData());
            }
        });
        // Both listeners are on the same method, so their befores run in registration order and
        // then their afters in the same order.
        EventsImpl.getInstance().addEventListener(add, new Recorder(log, "second"));

        assertEquals(3, target.add(1, 2));
        // The long overload has a different descriptor, (JJ)J, so it is not woven and adds nothing
        // to the log.
        assertEquals(3L, target.add(1L, 2L));
        assertEquals(Arrays.asList("first before", "second before", "first after 3 data", "second after 3"), log);
    }

    @Test
    void annotationPointcutWeavesOnlyItsPackage() {
        EventsImpl.getInstance().addEventListener(
                new AnnotationPointcut("aoptest.inside", Traced.class), new Recorder(log, "traced"));

        // Both classes carry @Traced, but the pointcut is limited to aoptest.inside, so
        // Outside.name runs without events.
        assertEquals("inside", new aoptest.inside.Inside().name());
        assertEquals("outside", new aoptest.outside.Outside().name());
        assertEquals(Arrays.asList("traced before", "traced after inside"), log);
    }

    @Test
    void exceptionSeesTheThrowableAndItReachesTheCaller() throws Exception {
        EventsImpl.getInstance().addEventListener(
                Target.class.getMethod("div", int.class, int.class), new Recorder(log, "div"));

        // The listener only logs, so the ArithmeticException still reaches the caller after the
        // exception callback.
        assertThrows(ArithmeticException.class, () -> new Target().div(1, 0));
        assertEquals(Arrays.asList("div before", "div exception ArithmeticException"), log);
    }

    @Test
    void removeByPointcutStopsTheListener() throws Exception {
        Pointcut pointcut = MethodPointcut.of(Target.class.getMethod("sum", int[].class));
        MethodListener listener = new Recorder(log, "sum") { };
        EventsImpl.getInstance().addEventListener(pointcut, listener);
        new Target().sum(new int[]{2, 1});

        // This returns true because the pointcut has a listener of that class, and the second sum
        // call then logs nothing.
        assertTrue(EventsImpl.getInstance().removeEventListener(pointcut, listener.getClass()));
        new Target().sum(new int[]{2, 1});
        assertEquals(Arrays.asList("sum before", "sum after 3"), log);
        // A pointcut that was never registered has nothing to remove, so removal reports false.
        assertFalse(EventsImpl.getInstance().removeEventListener(
                new AnnotationPointcut("aoptest.none", Traced.class), listener.getClass()));
    }
}
