/*
 * Registers a MethodListener on greet through the shared EventsImpl instance, then calls greet
 * once. The before callback prints the method name and first argument, and afterReturn prints the
 * returned string. The body's "greet runs" line falls between them.
 */
import com.renlebex.api.event.BeforeEvent;
import com.renlebex.api.event.ReturnEvent;
import com.renlebex.api.listener.MethodListener;
import com.renlebex.core.EventsImpl;

/**
 * Registers a listener on greet and calls it: the listener prints around the call.
 */
public class Example {

    public String greet(String name) {
        System.out.println("greet runs");
        return "hello " + name;
    }

    public static void main(String[] args) throws Exception {
        // getMethod throws NoSuchMethodException if the name or the single String parameter stops
        // matching greet, which is why main declares throws Exception.
        EventsImpl.getInstance().addEventListener(Example.class.getMethod("greet", String.class), new MethodListener() {
            @Override
            public void before(BeforeEvent event) {
                System.out.println("before " + event.getMethod().getName() + " " + event.getArguments()[0]);
            }

            @Override
            public void afterReturn(ReturnEvent event) {
                System.out.println("afterReturn " + event.getReturnValue());
            }
        });
        // The listener has to be registered before this call, so that calling greet on an ordinary
        // instance fires its events.
        System.out.println(new Example().greet("world"));
    }
}
