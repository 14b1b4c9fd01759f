/*
 * Holds this device's role in the meeting sync connection as one synchronized process-wide value,
 * starting as OBSERVER until setState changes it.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * 会議の同期接続でのこの端末の役割
 */
public class ClientConnectionManager {

    public enum ConnectionState {
        LEADER,
        SUB_LEADER,
        FOLLOWER,
        SUB_FOLLOWER,
        OBSERVER
    }

    private static final ClientConnectionManager INSTANCE = new ClientConnectionManager();

    private ConnectionState state = ConnectionState.OBSERVER;

    private ClientConnectionManager() {
    }

    public static ClientConnectionManager getInstance() {
        return INSTANCE;
    }

    public synchronized ConnectionState getState() {
        return state;
    }

    public synchronized void setState(ConnectionState state) {
        this.state = state;
    }
}
