/*
 * Holds two chain steps in one class, picked by the kind given at construction. The gzip step
 * rebuilds the request with compression headers after the same GET-body and key checks the
 * encryption step uses, and its exceptions escape through intercept unchanged. The decrypt step
 * reads the response an earlier proceed placed in the helper's secondary. It decrypts a JSON
 * body's data field with the request's Base64 key and proceeds with the request and the possibly
 * replaced response. Its errors become failure results.
 */
package app.rest.interceptor;

import app.compose.runtime.InterceptorResult;

import app.sdk.util.SdkHelper;

import config.EncryptionConfig;

import crypto.CryptoUtils;

import defaults.RequestDefaults;

import errors.InvalidRequestException;

import exceptions.CryptoAlgorithmException;
import exceptions.CryptoFailedException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.net.Uri;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rest.NetworkResponse;
import rest.Request;
import rest.RequestType;
import rest.ResponseFailure;
import rest.ResponseSuccess;

public final class SwitchableInterceptor implements Interceptor {
    public final int kind;

    public SwitchableInterceptor(int i) {
        this.kind = i;
    }

    // Kind 0 decrypts the response, any other kind adds the gzip headers.
    @Override
    public final InterceptorResult intercept(InterceptorChain chain) {
        try {
            switch (kind) {
                case 0:
                    return interceptDecrypt(chain);
                default:
                    return interceptGzip(chain);
            }
        } catch (Throwable t) {
            // sneakyThrow itself throws, so this throw statement is never reached; the original
            // exception, checked or not, reaches intercept's caller unwrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private InterceptorResult interceptGzip(InterceptorChain chain) throws InvalidKeyException {
        chain.logInfo("Core_RestClient_GzipInterceptor", "intercept(): Adding Gzip Headers to the Request");
        Request request = (Request) chain.interceptorRequest.primary;
        Intrinsics.checkNotNullParameter(request, "request");
        Uri requestUri = request.uri;
        Intrinsics.checkNotNullParameter(requestUri, "uri");
        RequestType requestType = request.requestType;
        Intrinsics.checkNotNullParameter(requestType, "requestType");
        boolean addMeta = RequestDefaults.addMeta;
        Map headers = new LinkedHashMap(request.headers);
        ArrayList queryParams = new ArrayList(request.queryParams);
        // Accept-Encoding is always added; Content-Encoding is added only when the SDK's network
        // config enables gzip, whatever the request's own gzipBody flag says.
        headers.put("Accept-Encoding", "gzip");
        if (chain.sdkInstance.config.networkConfig.gzipEnabled) {
            headers.put("Content-Encoding", "gzip");
        }
        JSONObject requestBody = request.requestBody;
        // Proceeds unless this is a GET with a body; otherwise InvalidRequestException propagates,
        // since this step has no catch.
        if (requestType != RequestType.GET || requestBody == null) {
            EncryptionConfig encryption = request.encryptionConfig;
            // Passes when encryption is disabled or when both key and version are non-empty;
            // otherwise InvalidKeyException is thrown.
            if (!encryption.enabled || (encryption.key.length() > 0 && encryption.version.length() > 0)) {
                String contentType = request.contentType;
                int retryCount = request.retryCount;
                boolean shouldLog = request.shouldLog;
                boolean gzipBody = request.gzipBody;
                Request mutatedRequest = new Request(
                        requestType,
                        headers,
                        requestBody,
                        contentType,
                        requestUri,
                        retryCount,
                        shouldLog,
                        queryParams,
                        encryption,
                        gzipBody,
                        addMeta
                );
                // Body, content type and the other fields are unchanged; only the headers differ,
                // and addMeta is reset to RequestDefaults.
                return chain.proceed(new SdkHelper(mutatedRequest, null));
            } else {
                throw new InvalidKeyException("Encryption key & version cannot be null.");
            }
        } else {
            throw new InvalidRequestException("GET request cannot have a body.");
        }
    }

    private InterceptorResult interceptDecrypt(InterceptorChain chain) {
        InterceptorResult result;
        String tag = "Core_RestClient_DecryptionInterceptor";
        SdkHelper helper = chain.interceptorRequest;
        try {
            chain.logInfo(tag, "intercept(): Will try to decrypt request ");
            // The response is whatever the caller of proceed put in secondary; this step must
            // follow one that supplies it, or it fails with code -99.
            NetworkResponse response = (NetworkResponse) helper.secondary;
            if (response == null) {
                result = new InterceptorResult(15, new ResponseFailure("Response Can't be null for Decryption Interceptor", -99));
            } else {
                chain.logInfo(tag, "intercept(): Response fetched from previous interceptor ");
                Request request = (Request) helper.primary;
                String responseBody;
                // Both response kinds carry a body; any other subtype throws
                // NoWhenBranchMatchedException, which the catch turns into a generic failure.
                if (response instanceof ResponseSuccess) {
                    responseBody = ((ResponseSuccess) response).body;
                } else if (response instanceof ResponseFailure) {
                    responseBody = ((ResponseFailure) response).body;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // A blank body, or the text "null" in any letter case, skips
                // decryption.
                if (!StringsKt.isBlank(responseBody) && !responseBody.equalsIgnoreCase("null")) {
                    JSONObject json;
                    try {
                        json = new JSONObject(responseBody);
                    } catch (JSONException e) {
                        // Not a JSON body, so it is passed on unchanged.
                        return chain.proceed(new SdkHelper(request, response));
                    }
                    // optString with a null fallback returns null when there is no data field, so
                    // JSON without it is passed on undecrypted.
                    String encryptedData = json.optString("data", null);
                    if (encryptedData != null) {
                        String key = request.encryptionConfig.key;
                        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
                        Intrinsics.checkNotNullExpressionValue(keyBytes, "decode(...)");
                        String plain = CryptoUtils.decrypt(encryptedData, keyBytes);
                        // The decrypted text replaces the body, and the response kind is kept,
                        // along with the status code for failures; for example, a failure with
                        // code 401 stays a 401 failure.
                        response = response instanceof ResponseSuccess ? new ResponseSuccess(plain) : new ResponseFailure(plain, ((ResponseFailure) response).code);
                    }
                } else {
                    chain.logInfo(tag, "intercept(): Decrypting not required for this Response");
                }
                result = chain.proceed(new SdkHelper(request, response));
            }
        } catch (Throwable t) {
            chain.logError(tag, "intercept(): ", t);
            // Same mapping as the encryption step: -2 for CryptoFailedException, -1 for
            // CryptoAlgorithmException, and -100 through buildFailure for anything else.
            if (t instanceof CryptoFailedException) {
                result = new InterceptorResult(15, new ResponseFailure("Encryption failed!", -2));
            } else if (t instanceof CryptoAlgorithmException) {
                result = new InterceptorResult(15, new ResponseFailure("Encryption failed!", -1));
            } else {
                result = chain.buildFailure();
            }
        }
        return result;
    }
}
