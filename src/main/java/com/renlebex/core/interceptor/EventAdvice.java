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
     * Returning true skips the original body; the exit advice still runs and returns the value
     * given to skipOriginMethod. Arguments set by the listeners replace the caller's.
     */
    @Advice.OnMethodEnter(skipOn = Advice.OnNonDefaultValue.class)
    public static boolean methodEnter(@Advice.Origin("#t\\##m#d") String signature,
                                   @Advice.AllArguments(readOnly = false, typing = Assigner.Typing.DYNAMIC) Object[] allArguments,
                                   @Advice.This(optional = true) Object target,
                                   @Advice.Local("join") JoinImpl join) throws Exception {

        // Kept in a local so the exit advice sees this same instance.
        join = JoinImpl.of(signature, target, allArguments);
        JoinManger.enter(join);
        allArguments = join.getArguments();
        return join.isSkipOriginMethod();
    }


    /**
     * Also runs when the method throws; the exception propagates after the listeners are told,
     * unless one of them calls $catch, whose value is then returned.
     */
    @Advice.OnMethodExit(
            // catching method exit exception
            onThrowable = Throwable.class
    )
    public static void methodExit(@Advice.Return(typing = Assigner.Typing.DYNAMIC, readOnly = false) Object returnValue,
                                  @Advice.Thrown(typing = Assigner.Typing.DYNAMIC, readOnly = false) Throwable throwable,
                                  @Advice.Local("join") JoinImpl join) {

        if(throwable != null) {
            join.setThrowable(throwable);
            JoinManger.onThrows(join);
            if (join.isChangReturn()) {
                throwable = null;
                returnValue = join.getReturnValue();
            }
            return;
        }

        // When the body was skipped returnValue is only the default, so the join's value is kept.
        if(!join.isSkipOriginMethod()) {
            join.setReturnValue(returnValue);
        }
        JoinManger.exit(join);
        // Writing the non-read-only returnValue replaces what the method returns.
        if (join.isChangReturn() || join.isSkipOriginMethod()) {
            returnValue = join.getReturnValue();
        }
    }


}
