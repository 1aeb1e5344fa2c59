/*
 * Subclass of api.ApiBase that adds no members of its own.
 */
package app.sdk.util;

public class ApiErrorHandler extends api.ApiBase {
}
