/*
 * Runs a list of interceptors one after another, with each step as its own chain object. proceed
 * runs the interceptor at index and gives it a new chain whose index is one higher and whose
 * helper is the one passed in. An interceptor therefore moves on by calling proceed on the chain
 * it received. Past the last interceptor, proceed returns the helper's response. The log helpers
 * and buildFailure give interceptors a common way to log and to fail.
 */
package app.rest.interceptor;

import app.compose.runtime.InterceptorResult;

import app.sdk.util.SdkHelper;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import rest.NetworkResponse;
import rest.Request;
import rest.ResponseFailure;

import config.SdkInstance;

import java.util.List;

public final class InterceptorChain {
    public final int index;
    public final List<Interceptor> interceptors;
    public final SdkHelper interceptorRequest;
    public final SdkInstance sdkInstance;

    public InterceptorChain(int i, List<? extends Interceptor> list, SdkHelper sdkHelper, SdkInstance sdkInstance) {
        Intrinsics.checkNotNullParameter(list, "interceptors");
        Intrinsics.checkNotNullParameter(sdkHelper, "interceptorRequest");
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        this.index = i;
        this.interceptors = (List<Interceptor>) list;
        this.interceptorRequest = sdkHelper;
        this.sdkInstance = sdkInstance;
    }

    public final void logInfo(String tag, String log) {
        Intrinsics.checkNotNullParameter(log, "log");
        // Logging is skipped unless the current request has shouldLog set; the message object
        // becomes text only when invoked.
        if (((Request) this.interceptorRequest.primary).shouldLog) {
            Logger.log(this.sdkInstance.logger, 4, null, null, new InfoLogMessage(tag, this, log), 6);
        }
    }

    public final void logError(String tag, String log, Throwable e) {
        Intrinsics.checkNotNullParameter(log, "log");
        if (((Request) this.interceptorRequest.primary).shouldLog) {
            Logger.log(this.sdkInstance.logger, 1, e, null, new ErrorLogMessage(tag, this, log), 4);
        }
    }

    public final InterceptorResult proceed(SdkHelper sdkHelper) {
        Intrinsics.checkNotNullParameter(sdkHelper, "request");
        InterceptorResult result;
        if (this.index >= this.interceptors.size()) {
            NetworkResponse response = (NetworkResponse) sdkHelper.secondary;
            // With no response in the helper's secondary, the end of the chain yields a failure
            // with code -100, the same as buildFailure.
            result = new InterceptorResult(15, response == null ? new ResponseFailure("", -100) : response);
        } else {
            Interceptor interceptor = this.interceptors.get(this.index);
            InterceptorChain nextChain = new InterceptorChain(this.index + 1, this.interceptors, sdkHelper, this.sdkInstance);
            result = interceptor.intercept(nextChain);
        }
        return result;
    }

    public final InterceptorResult buildFailure() {
        return new InterceptorResult(15, new ResponseFailure("", -100));
    }
}
