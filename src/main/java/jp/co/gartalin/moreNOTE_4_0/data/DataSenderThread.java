/*
 * Sends a prepared message on its own thread: run asks the MessageBuffer to build frames and
 * passes each frame's backing array to the FrameSink in list order. A null sink or source makes
 * run do nothing.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DataSenderThread extends Thread {
    private FrameSink sink;
    private MessageBuffer source;

    public DataSenderThread(FrameSink sink2, MessageBuffer source2) {
        this.sink = sink2;
        this.source = source2;
    }

    @Override
    public void run() {
        if (this.sink != null && this.source != null) {
            ArrayList<ByteBuffer> frames = this.source.buildFrames();
            for (int n = 0; n < frames.size(); n++) {
                ByteBuffer frame = frames.get(n);
                this.sink.send(frame.array());
            }
        }
    }
}
