package app.rest.interceptor;

import app.compose.runtime.InterceptorResult;

import app.sdk.util.SdkHelper;

import cipher.CryptographyAlgorithm;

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

/**
 * One class serves two chain stages. kind is fixed at construction and is switched on in every
 * intercept call.
 */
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
                    return intercept_decrypt(chain);
                default:
                    return intercept_gzip(chain);
            }
        } catch (Throwable t) {
            // Checked exceptions from either path, such as InvalidKeyException from the gzip path,
            // escape unwrapped to the caller.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Adds gzip headers and rebuilds the request. A GET with a body, or enabled encryption lacking
     * a key or version, throws instead of proceeding.
     */
    private InterceptorResult intercept_gzip(InterceptorChain chain) throws InvalidKeyException {
        String str = "Core_RestClient_GzipInterceptor";
        chain.logInfo(str, "intercept(): Adding Gzip Headers to the Request");
        SdkHelper originalRequest = chain.interceptorRequest;
        Object primary = originalRequest.primary;
        Request rOrigRequest = (Request) primary;
        Intrinsics.checkNotNullParameter(rOrigRequest, "request");
        Uri requestUri = rOrigRequest.uri;
        Intrinsics.checkNotNullParameter(requestUri, "uri");
        RequestType requestType = rOrigRequest.requestType;
        Intrinsics.checkNotNullParameter(requestType, "requestType");
        new LinkedHashMap();
        new ArrayList();
        boolean addMeta = RequestDefaults.addMeta;
        Map existingHeaders = rOrigRequest.headers;
        Map headersCopy = new LinkedHashMap(existingHeaders);
        ArrayList queryList = new ArrayList(rOrigRequest.queryParams);
        // Accept-Encoding is always set. Content-Encoding is set only when the SDK network config
        // enables gzip.
        headersCopy.put("Accept-Encoding", "gzip");
        boolean gzipEnabled = chain.sdkInstance.config.networkConfig.gzipEnabled;
        if (gzipEnabled) {
            headersCopy.put("Content-Encoding", "gzip");
        }
        JSONObject requestBody = rOrigRequest.requestBody;
        // A GET may proceed only without a body.
        if (requestType != RequestType.GET || requestBody == null) {
            EncryptionConfig encryption = rOrigRequest.encryptionConfig;
            // Key and version are checked only while encryption is enabled, and then both must be
            // non-empty.
            if (!encryption.enabled || ((((String) encryption.key).length() > 0) && (((String) encryption.version).length() > 0))) {
                String contentType = rOrigRequest.contentType;
                int retryCount = rOrigRequest.retryCount;
                boolean shouldLog = rOrigRequest.shouldLog;
                boolean gzipBody = rOrigRequest.gzipBody;
                // addMeta comes from RequestDefaults, not from the incoming request.
                Request mutatedRequest = new Request(
                        requestType,
                        headersCopy,
                        requestBody,
                        contentType,
                        requestUri,
                        retryCount,
                        shouldLog,
                        queryList,
                        encryption,
                        gzipBody,
                        addMeta
                );
                // No response is attached yet, so the next stage starts with an empty secondary.
                SdkHelper newHelper = new SdkHelper(mutatedRequest, null);
                return chain.proceed(newHelper);
            } else {
                throw new InvalidKeyException("Encryption key & version cannot be null.");
            }
        } else {
            throw new InvalidRequestException("GET request cannot have a body.");
        }
    }

    /**
     * Decrypts the response left by the previous stage. Any throwable is logged and turned into a
     * failure result instead of propagating, including throwables from later stages reached
     * through proceed.
     */
    private InterceptorResult intercept_decrypt(InterceptorChain chain) {
        InterceptorResult failure;
        String str = "Core_RestClient_DecryptionInterceptor";
        SdkHelper helper = chain.interceptorRequest;
        SdkHelper finalRes;
        try {
            String str2 = "intercept(): Will try to decrypt request ";
            chain.logInfo(str, str2);
            NetworkResponse stage = (NetworkResponse) helper.secondary;
            // With no response there is nothing to decrypt, so this returns code -99 without
            // calling proceed.
            if (stage == null) {
                String msg = "Response Can't be null for Decryption Interceptor";
                ResponseFailure errRes = new ResponseFailure(msg, -99);
                failure = new InterceptorResult(15, errRes);
            } else {
                String str3 = "intercept(): Response fetched from previous interceptor ";
                chain.logInfo(str, str3);
                Object primary = helper.primary;
                Request preReq = (Request) primary;
                String responseBody;
                // Success and failure bodies are both candidates for decryption.
                if (stage instanceof ResponseSuccess) {
                    responseBody = ((ResponseSuccess) stage).body;
                } else if (stage instanceof ResponseFailure) {
                    responseBody = ((ResponseFailure) stage).body;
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
                        finalRes = new SdkHelper(preReq, stage);
                        return chain.proceed(finalRes);
                    }
                    // A JSON body without a data field is passed on as it is.
                    String encryptedData = json.optString("data", null);
                    if (encryptedData != null) {
                        String key = (String) preReq.encryptionConfig.key;
                        String tag = CryptoUtils.TAG;
                        CryptographyAlgorithm algorithm = CryptographyAlgorithm.AES_256_GCM;
                        // The key is read as Base64 with default flags.
                        byte[] keyBytes = Base64.decode(key, 0);
                        Intrinsics.checkNotNullExpressionValue(keyBytes, "decode(...)");
                        String plain = CryptoUtils.decrypt(encryptedData, keyBytes);
                        stage = stage instanceof ResponseSuccess ? new ResponseSuccess(plain) : new ResponseFailure(plain, ((ResponseFailure) stage).code);
                    }
                    finalRes = new SdkHelper(preReq, stage);
                } else {
                    str2 = "intercept(): Decrypting not required for this Response";
                    chain.logInfo(str, str2);
                    finalRes = new SdkHelper(preReq, stage);
                }
                failure = chain.proceed(finalRes);
            }
        } catch (Throwable t) {
            chain.logError(str, "intercept(): ", t);
            // Crypto failures map to -2 and algorithm errors to -1. Anything else gets the chain's
            // generic -100 failure.
            if (t instanceof CryptoFailedException) {
                failure = new InterceptorResult(15, new ResponseFailure("Encryption failed!", -2));
            } else {
                boolean isAlgo = t instanceof CryptoAlgorithmException;
                if (isAlgo) {
                    failure = new InterceptorResult(15, new ResponseFailure("Encryption failed!", -1));
                } else {
                    failure = chain.buildFailure();
                }
            }
        }
        return failure;
    }
}
