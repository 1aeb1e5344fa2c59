package app.rest.interceptor

import android.net.Uri
import android.util.Base64
import app.sdk.util.SdkHelper
import cipher.CryptographyAlgorithm
import config.*
import crypto.CryptoUtils
import errors.InvalidRequestException
import exceptions.CryptoAlgorithmException
import instance.InstanceMeta
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import remoteconfig.RemoteConfig
import rest.*
import java.security.InvalidKeyException
import java.security.SecureRandom

@RunWith(RobolectricTestRunner::class)
class InterceptorChainTest {
    private val key = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, 0)
    private var seen: Request? = null
    private fun req(type: RequestType = RequestType.POST, body: JSONObject? = null, enc: EncryptionConfig = EncryptionConfig(true, key, "1"), log: Boolean = false) =
        Request(type, mapOf(), body, "application/json", Uri.parse("https://x.test/v1/a"), 0, log, listOf(), enc, false, true)
    // Last stage: keeps the request it got and answers with [res] (an echo of the request body when null).
    private fun net(res: NetworkResponse? = null) = object : Interceptor {
        override fun intercept(chain: InterceptorChain) = (chain.interceptorRequest.primary as Request).let {
            seen = it; chain.proceed(SdkHelper(it, res ?: ResponseSuccess(it.requestBody.toString())))
        }
    }
    private fun run(vararg s: Interceptor, r: Request = req(), res: NetworkResponse? = null, gzip: Boolean = false) =
        InterceptorChain(0, s.toList(), SdkHelper(r, res), SdkInstance(InstanceMeta("a", true), SdkConfig().apply { networkConfig = NetworkConfig(gzip) }, RemoteConfig()))
            .proceed(SdkHelper(r, res)).value
    private fun code(v: Any?) = (v as ResponseFailure).code

    @Test fun chainEndsWithCarriedResponseAndLogsOnlyWhenAsked() {
        val ok = ResponseSuccess("x")
        assertSame(ok, run(SwitchableInterceptor(1), net(ok)))
        assertEquals(-100, code(run(SwitchableInterceptor(1), r = req(log = true))))
        val logs = ShadowLog.getLogs().map { it.msg }
        assertEquals(1, logs.count { it == "Core_RestClient_GzipInterceptor /v1/a POST intercept(): Adding Gzip Headers to the Request" })
    }

    @Test fun gzipHeadersAndRefusals() {
        run(SwitchableInterceptor(1), net())
        assertEquals(mapOf("Accept-Encoding" to "gzip"), seen!!.headers)
        run(SwitchableInterceptor(1), net(), gzip = true)
        assertEquals("gzip", seen!!.headers["Content-Encoding"])
        assertThrows(InvalidRequestException::class.java) { run(SwitchableInterceptor(1), r = req(RequestType.GET, JSONObject())) }
        assertThrows(InvalidKeyException::class.java) { run(SwitchableInterceptor(1), r = req(enc = EncryptionConfig(true, "", "1"))) }
    }

    @Test fun encryptThenDecryptRoundTrip() {
        val v = run(EncryptionInterceptor(), net(), SwitchableInterceptor(0), r = req(body = JSONObject("{\"a\":1}")))
        assertEquals("V2", seen!!.headers["MOE-PAYLOAD-ENC-ALGO"])
        assertEquals("1", seen!!.headers["MOE-PAYLOAD-ENC-KEY-VERSION"])
        assertNotEquals("{\"a\":1}", seen!!.requestBody!!.getString("data"))
        assertEquals("{\"a\":1}", (v as ResponseSuccess).body)
    }

    @Test fun encryptionBranches() {
        run(EncryptionInterceptor(), net())
        assertEquals(null, seen!!.requestBody)
        assertEquals(2, seen!!.headers.size)
        val badKey = EncryptionConfig(true, Base64.encodeToString(ByteArray(5), 0), "1")
        assertEquals(-2, code(run(EncryptionInterceptor(), r = req(body = JSONObject(), enc = badKey))))
        val algo = object : Interceptor { override fun intercept(chain: InterceptorChain) = throw CryptoAlgorithmException(Exception()) }
        assertEquals(-1, code(run(EncryptionInterceptor(), algo)))
        assertEquals(-100, code(run(EncryptionInterceptor(), r = req(enc = EncryptionConfig(true, key, null)))))
        assertEquals(-100, code(run(EncryptionInterceptor(), net(), r = req(body = JSONObject("{\"name\":\"Ada\"}"), enc = EncryptionConfig(true, key, null)))))
    }

    @Test fun decryptionBranches() {
        assertEquals(-99, code(run(SwitchableInterceptor(0))))
        for (b in listOf(" ", "NULL", "{oops", "{\"b\":2}")) ResponseFailure(b, 400).let { assertSame(it, run(SwitchableInterceptor(0), res = it)) }
        assertEquals(-2, code(run(SwitchableInterceptor(0), res = ResponseSuccess("{\"data\":\"abc\"}"))))
        val enc = CryptoUtils.encrypt(CryptographyAlgorithm.AES_256_GCM, Base64.decode(key, 0), "e")
        val f = run(SwitchableInterceptor(0), res = ResponseFailure("{\"data\":\"$enc\"}", 401)) as ResponseFailure
        assertEquals("e 401", "${f.body} ${f.code}")
    }
}
