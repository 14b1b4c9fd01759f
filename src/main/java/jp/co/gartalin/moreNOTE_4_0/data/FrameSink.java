/*
 * Target for finished frames: a single method taking each frame as a byte array.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * 組み立てたフレームの送り先
 */
public interface FrameSink {
    void send(byte[] frame);
}
