package app.delegate

import java.net.HttpURLConnection

/**
 * The response of an HTTP request, read from its open [connection].
 */
class HttpResponse(@JvmField val connection: HttpURLConnection)
