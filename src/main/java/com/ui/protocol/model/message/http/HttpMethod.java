/*
 * Request methods an HttpRequest header can carry, written on the wire by constant name.
 */
package com.ui.protocol.model.message.http;

public enum HttpMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS
}
