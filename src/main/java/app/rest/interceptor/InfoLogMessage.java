/*
 * Builds an info log line when invoked: the tag, the encoded URI path and request type of the
 * chain's current Request, then the message, joined by single spaces. InterceptorChain.logInfo
 * passes it to the Logger, so the text is assembled only when invoke runs.
 */
package app.rest.interceptor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import rest.Request;

public final class InfoLogMessage extends Lambda implements Function0 {
    public final String tag;
    public final InterceptorChain chain;
    public final String log;

    public InfoLogMessage(String tag, InterceptorChain chain, String log) {
        super(0);
        this.tag = tag;
        this.chain = chain;
        this.log = log;
    }

    @Override
    public final Object invoke() {
        return this.tag +
                " " +
                ((Request) this.chain.interceptorRequest.primary).uri.getEncodedPath() +
                " " +
                ((Request) this.chain.interceptorRequest.primary).requestType +
                " " +
                this.log;
    }
}
