/*
 * Checked exception that carries a numeric status code, which also forms its message, e.g. "status
 * 3".
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class StatusException extends Exception
{
    private final int code;

    public StatusException(int code) {
        super("status " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
