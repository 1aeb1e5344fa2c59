/*
 * Encrypts an outgoing request body before handing it down the interceptor chain. intercept copies
 * the Request's headers and query parameters, adds the algorithm and key-version headers, checks
 * the request, swaps any body for an encrypted wrapper and proceeds with a rebuilt Request and no
 * response. Any exception is logged and returned as a failure result instead of being thrown.
 */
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

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import rest.Request;
import rest.RequestType;
import rest.ResponseFailure;

public final class EncryptionInterceptor implements Interceptor {
    @Override
    public final InterceptorResult intercept(InterceptorChain chain) {
        // The chain's helper holds the current Request as primary; this interceptor never reads
        // its secondary.
        SdkHelper sdkHelper = chain.interceptorRequest;
        try {
            String tag = "Core_RestClient_EncryptionInterceptor";
            chain.logInfo(tag, "intercept(): Will try to encrypt request ");
            Request request = (Request) sdkHelper.primary;
            chain.logInfo(tag, "intercept() : Request Body: " + request.requestBody);
            EncryptionConfig encryptionConfig = request.encryptionConfig;
            Intrinsics.checkNotNullParameter(request, "request");
            Uri uri = request.uri;
            RequestType httpMethod = request.requestType;
            Intrinsics.checkNotNullParameter(uri, "uri");
            Intrinsics.checkNotNullParameter(httpMethod, "requestType");
            // addMeta comes from RequestDefaults, not from the incoming request, so the rebuilt
            // request carries the default.
            boolean addMeta = RequestDefaults.addMeta;
            // Headers and query params are copied so the added headers leave the incoming
            // Request's collections as they were.
            Map headers = new LinkedHashMap(request.headers);
            JSONObject body = request.requestBody;
            String contentType = request.contentType;
            int retryCount = request.retryCount;
            boolean shouldLog = request.shouldLog;
            ArrayList queryParams = new ArrayList(request.queryParams);
            boolean gzipBody = request.gzipBody;
            // With or without a body, the algorithm and key-version headers are added and the same
            // checks run. A null version fails the not-null check and lands in the catch.
            headers.put("MOE-PAYLOAD-ENC-ALGO", "V2");
            String keyVersion = encryptionConfig.version;
            Intrinsics.checkNotNullParameter(keyVersion, "headerValue");
            headers.put("MOE-PAYLOAD-ENC-KEY-VERSION", keyVersion);
            if (httpMethod == RequestType.GET && body != null) {
                throw new InvalidRequestException("GET request cannot have a body.");
            }
            // The emptiness check runs only when encryption is enabled; a disabled config with an
            // empty key passes it.
            if (encryptionConfig.enabled && (encryptionConfig.key.length() == 0 || encryptionConfig.version.length() == 0)) {
                throw new InvalidKeyException("Encryption key & version cannot be null.");
            }
            // A body goes on encrypted, as {"data": <encrypted>}.
            if (body != null) {
                JSONObject encBody = new JSONObject();
                String key = encryptionConfig.key;
                CryptographyAlgorithm algorithm = CryptographyAlgorithm.AES_256_GCM;
                // The configured key is Base64 text whose decoded bytes are the AES-256-GCM key;
                // the body's whole JSON text is the plaintext.
                byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
                Intrinsics.checkNotNullExpressionValue(keyBytes, "decode(...)");
                String plaintext = body.toString();
                Intrinsics.checkNotNullExpressionValue(plaintext, "toString(...)");
                encBody.put("data", CryptoUtils.encrypt(algorithm, keyBytes, plaintext));
                body = encBody;
            }
            Request nextRequest = new Request(httpMethod, headers, body, contentType, uri, retryCount, shouldLog, queryParams, encryptionConfig, gzipBody, addMeta);
            // The new helper carries no response yet; later interceptors see the rebuilt request
            // through their own chain.
            return chain.proceed(new SdkHelper(nextRequest, null));
        } catch (Throwable t) {
            chain.logError("Core_RestClient_EncryptionInterceptor", "intercept(): ", t);
            // CryptoFailedException maps to code -2 and CryptoAlgorithmException to -1; anything
            // else, including the GET-body and key checks, becomes buildFailure's -100 result.
            if (t instanceof CryptoFailedException) {
                return new InterceptorResult(15, new ResponseFailure("Encryption failed!", -2));
            } else if (t instanceof CryptoAlgorithmException) {
                return new InterceptorResult(15, new ResponseFailure("Encryption failed!", -1));
            } else {
                return chain.buildFailure();
            }
        }
    }
}
