/*
 * Keeps one TCP connection to the meeting sync server on its own thread. run connects within ten
 * seconds, or gives up at once when there is no network and force is false. It then writes out the
 * frames that send() queued before the connection was made, and feeds the received bytes to
 * PacketParser until end of stream or close(). Writes are serialised on writeLock. Frames that
 * arrive before the output stream exists go to pending. Once run ends for any reason, the handler
 * gets MSG_DISCONNECTED.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 会議の同期サーバとの TCP 接続。受け取ったバイト列を PacketParser で解いて handler に渡し、
 * send() されたフレームを書き出す（接続前に来たフレームは接続後に送る）。
 */
public class SocketWorker extends Thread implements FrameSink {

    /** 役割が変わったことを handler に知らせるメッセージ */
    public static final int MSG_ROLE_CHANGED = 0x100;
    /** 接続が切れたことを handler に知らせるメッセージ */
    public static final int MSG_DISCONNECTED = 0x101;

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_BUFFER_SIZE = 8192;

    private final String ip;
    private final int port;
    private final Handler handler;
    private final boolean force;

    /**
     * Frames handed to send() before the output stream exists; they are emptied in arrival order
     * once the connection is made.
     */
    private final ConcurrentLinkedQueue<byte[]> pending = new ConcurrentLinkedQueue<byte[]>();
    /**
     * Guards out and the choice between queueing and writing. send() and the flush in run both
     * hold it, so no frame can be written ahead of the queued ones.
     */
    private final Object writeLock = new Object();
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile boolean running = true;
    /**
     * Cleared by stopSending; after that, send() drops every frame.
     */
    private volatile boolean sending = true;

    /**
     * @param force ネットワークが無いと報告されていても接続を試みる
     */
    public SocketWorker(String ip, int port, Handler handler, boolean force) {
        this.ip = ip;
        this.port = port;
        this.handler = handler;
        this.force = force;
    }

    @Override
    public void run() {
        // Without force, a device reported offline gets a disconnect message and no socket.
        if (!force && !DeviceInfo.getInstance().isConnected()) {
            notifyDisconnected();
            return;
        }
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            socket = s;
            synchronized (writeLock) {
                out = s.getOutputStream();
                // The stream is set and the queue emptied in one locked block, so a concurrent
                // send() either queues before the flush or writes after it.
                flushPending();
            }
            readLoop(s.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close();
            notifyDisconnected();
        }
    }

    /**
     * Keeps a partial packet across reads: each pass joins the carried tail with the new bytes and
     * lets PacketParser handle whole packets. The last remainingBytes bytes are carried to the
     * next pass. For example, a 3-byte tail plus a 100-byte read gives a 103-byte buffer; if 5
     * bytes remain, rest takes bytes 98 to 102.
     */
    private void readLoop(InputStream in) throws IOException {
        byte[] chunk = new byte[READ_BUFFER_SIZE];
        byte[] rest = new byte[0];
        int n;
        while (running && (n = in.read(chunk)) != -1) {
            ByteBuffer buffer = ByteBuffer.allocate(rest.length + n);
            buffer.put(rest);
            buffer.put(chunk, 0, n);
            PacketParser parser = new PacketParser(buffer, handler);
            int remaining = parser.remainingBytes;
            rest = new byte[remaining];
            // The buffer was made by allocate with capacity rest.length + n, so its backing array
            // holds exactly the joined bytes and the tail starts at capacity - remaining.
            System.arraycopy(buffer.array(), buffer.capacity() - remaining, rest, 0, remaining);
        }
    }

    private void flushPending() {
        byte[] frame;
        while ((frame = pending.poll()) != null) {
            write(frame);
        }
    }

    private void write(byte[] frame) {
        synchronized (writeLock) {
            OutputStream o = out;
            if (o == null) {
                return;
            }
            try {
                o.write(frame);
                o.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write closes the socket, which also ends the read loop in run.
                close();
            }
        }
    }

    @Override
    public void send(byte[] frame) {
        if (!sending || frame == null) {
            return;
        }
        synchronized (writeLock) {
            // Checked under the lock so the frame cannot slip between the null test and run
            // setting out.
            if (out == null) {
                pending.add(frame);
            } else {
                write(frame);
            }
        }
    }

    /** 未送信のフレームを捨て、以後の送信をやめます。 */
    public void stopSending() {
        sending = false;
        pending.clear();
    }

    public boolean hasPendingData() {
        return !pending.isEmpty();
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** 接続済みで送信できるか */
    public boolean isReady() {
        return isConnected() && sending;
    }

    /** この端末の役割を記録し handler に知らせます。 */
    public void notifyRole(ClientConnectionManager.ConnectionState role, String message) {
        // The role is recorded in the connection manager before the handler hears of it; the
        // message carries the role's ordinal in arg1 and the text as obj.
        ClientConnectionManager.getInstance().setState(role);
        if (handler != null) {
            Message msg = Message.obtain(handler, MSG_ROLE_CHANGED, message);
            msg.arg1 = role.ordinal();
            handler.sendMessage(msg);
        }
    }

    public void close() {
        // Clearing running stops readLoop after its current read, and closing the socket unblocks
        // that read.
        running = false;
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void notifyDisconnected() {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, MSG_DISCONNECTED));
        }
    }
}
