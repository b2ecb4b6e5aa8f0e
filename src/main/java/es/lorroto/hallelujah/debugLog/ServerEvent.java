/*
 * Holds one recorded server exchange: URL parts, status code, request and response bodies and
 * headers, and a time in milliseconds, each with a getter and a setter. The cached flag is the
 * exception: it has a setter but no getter here, so this class's code can write it but not read it
 * back. Headers and bodies are kept as single strings, not as maps or byte arrays.
 */
package es.lorroto.hallelujah.debugLog;

/**
 * One request to a server and its response, as DebugInterceptor records it.
 */
public class ServerEvent extends Event {

    /**
     * False until setCached is called; nothing in this class reads it.
     */
    private boolean cached;
    private String protocol;
    private String endpoint;
    private String authority;
    private String host;
    /**
     * Stays 0 until setStatusCode is called, a value no HTTP response uses as its status.
     */
    private int statusCode;
    private String url;
    private String requestBody;
    private String responseBody;
    /**
     * The whole request header as one string; how its lines are joined is left to whoever calls
     * the setter.
     */
    private String requestHeader;
    private String responseHeader;
    /**
     * A long, so millisecond values beyond the int range fit; 0 until set.
     */
    private long timeMillis;

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
