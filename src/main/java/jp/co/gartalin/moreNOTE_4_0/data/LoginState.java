/*
 * Singleton whose reset returns the shared connection info to logged-out values, with an empty
 * user name and oid and with eid and muser id set to -1.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * ログアウト後にログイン状態を初期値に戻す
 */
public class LoginState {

    private static final LoginState INSTANCE = new LoginState();

    private LoginState() {
    }

    public static LoginState getInstance() {
        return INSTANCE;
    }

    public void reset() {
        ConnectionInfo connectionInfo = ConnectionInfo.getInstance();
        // The connection fields change together under the ConnectionInfo lock, and Logger's copies
        // are set afterwards, outside that lock.
        synchronized (connectionInfo) {
            connectionInfo.setSessionMode(ConnectionInfo.SessionMode.LOGGED_OUT);
            connectionInfo.setUserName("");
            connectionInfo.setEid(-1);
            connectionInfo.setMuserId(-1);
            connectionInfo.setOid("");
        }
        Logger.setEid(-1);
        Logger.setMuserId(-1);
    }
}
