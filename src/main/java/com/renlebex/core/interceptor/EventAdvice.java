package com.renlebex.core.interceptor;

import com.renlebex.api.join.JoinImpl;
import com.renlebex.api.join.JoinManger;
import com.renlebex.asm.Advice;
import com.renlebex.implementation.bytecode.assign.Assigner;

/**
 * aop method interceptor advice
 */
public class EventAdvice {

    /**
     * Returning true skips the original body; the exit advice still runs, with the default return
     * value.
     */
    @Advice.OnMethodEnter(skipOn = Advice.OnNonDefaultValue.class)
    public static boolean methodEnter(@Advice.Origin("#t\\##m#d") String method,
                                   @Advice.AllArguments Object[] allArguments,
                                   @Advice.This(optional = true) Object target,
                                   @Advice.Local("join") JoinImpl join) throws Exception {

        // Kept in a local so the exit advice sees this same instance.
        join = JoinImpl.of(method, target, allArguments);
        JoinManger.enter(join);
        return join.isSkipOriginMethod();
    }


    /**
     * Also runs when the method throws; the exception still propagates after the listeners are
     * told.
     */
    @Advice.OnMethodExit(
            // catching method exit exception
            onThrowable = Throwable.class
    )
    public static void methodExit(@Advice.Return(typing = Assigner.Typing.DYNAMIC, readOnly = false) Object returnValue,
                                  @Advice.Thrown(typing = Assigner.Typing.DYNAMIC) Throwable throwable,
                                  @Advice.Local("join") JoinImpl join) {

        if(throwable != null) {
            join.setThrowable(throwable);
            JoinManger.onThrows(join);
            return;
        }

        // When the body was skipped returnValue is only the default, so the join's value is kept.
        if(!join.isSkipOriginMethod()) {
            join.setReturnValue(returnValue);
        }
        JoinManger.exit(join);
        // Writing the non-read-only returnValue replaces what the method returns.
        if (join.isChangReturn()) {
            returnValue = join.getReturnValue();
        }
    }


}
