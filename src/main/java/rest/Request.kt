package rest

import android.net.Uri
import config.EncryptionConfig
import org.json.JSONObject

enum class RequestType { GET, POST }

class Request(
    @JvmField val requestType: RequestType,
    @JvmField val headers: Map<String, String>,
    @JvmField val requestBody: JSONObject?,
    @JvmField val contentType: String,
    @JvmField val uri: Uri,
    @JvmField val retryCount: Int,
    @JvmField val shouldLog: Boolean,
    @JvmField val queryParams: List<String>,
    @JvmField val encryptionConfig: EncryptionConfig,
    @JvmField val gzipBody: Boolean,
    @JvmField val addMeta: Boolean
)

sealed class NetworkResponse

class ResponseSuccess(@JvmField val body: String) : NetworkResponse()

class ResponseFailure(@JvmField val body: String, @JvmField val code: Int) : NetworkResponse()
