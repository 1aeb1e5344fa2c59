/*
 * Final subclass of ErrorDialogBase that adds no members or behavior.
 */
package app.sdk.util;

public final class ConnectionErrorDialog extends ErrorDialogBase {
}
