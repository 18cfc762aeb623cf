/*
 * Checks that a MethodListener can change an intercepted call through the shared EventsImpl
 * instance. Before may replace the arguments or skip the body with a fixed return value. Exception
 * may turn a thrown exception into a normal return value. Each test registers its listener first,
 * then calls a new Target.
 */
package aoptest;

import com.renlebex.api.event.BeforeEvent;
import com.renlebex.api.event.ThrowableEvent;
import com.renlebex.api.listener.MethodListener;
import com.renlebex.core.EventsImpl;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ChangeCallTest {
    public static class Target {
        int stored;

        public int add(int a, int b) {
            return a + b;
        }

        public int mul(int a, int b) {
            stored++;
            return a * b;
        }

        public void store(int value) {
            stored = value;
        }

        public int div(int a, int b) {
            return a / b;
        }
    }

    private final List<String> log = new ArrayList<>();

    @Test
    void setArgumentsReplacesTheCallersArguments() throws Exception {
        EventsImpl.getInstance().addEventListener(Target.class.getMethod("add", int.class, int.class), new MethodListener() {
            @Override
            public void before(BeforeEvent event) {
                // The replacement array gives add 10 and 20, so the body returns 30 although the
                // caller passed 1 and 2.
                event.setArguments(new Object[]{10, 20});
            }
        });

        assertEquals(30, new Target().add(1, 2));
    }

    @Test
    void skipOriginMethodReturnsItsValueWithoutRunningTheBody() throws Exception {
        MethodListener skip = new Recorder(log, "skip") {
            @Override
            public void before(BeforeEvent event) {
                // The argument count tells the two methods apart: mul has two arguments and gets
                // 42, while store has one and gets null, which fits its void return.
                event.skipOriginMethod(event.getArguments().length == 2 ? 42 : null);
            }
        };
        EventsImpl.getInstance().addEventListener(Target.class.getMethod("mul", int.class, int.class), skip);
        EventsImpl.getInstance().addEventListener(Target.class.getMethod("store", int.class), skip);
        Target target = new Target();

        assertEquals(42, target.mul(1, 2));
        target.store(5);
        // Zero shows that store's body never ran, since it would have set 5, and that mul's
        // stored++ was skipped too.
        assertEquals(0, target.stored);
        // The overridden before logs nothing, yet afterReturn still runs once per skipped call
        // with that call's skip value.
        assertEquals(Arrays.asList("skip after 42", "skip after null"), log);
    }

    @Test
    void catchReturnsItsValueInsteadOfTheException() throws Exception {
        EventsImpl.getInstance().addEventListener(Target.class.getMethod("div", int.class, int.class), new MethodListener() {
            @Override
            public void exception(ThrowableEvent event) {
                // $catch supplies -1 as the result in place of the ArithmeticException from
                // dividing by zero.
                event.$catch(-1);
            }
        });

        assertEquals(-1, new Target().div(1, 0));
        // A call that does not throw never reaches the exception callback and returns its real
        // quotient, 2.
        assertEquals(2, new Target().div(4, 2));
    }
}
