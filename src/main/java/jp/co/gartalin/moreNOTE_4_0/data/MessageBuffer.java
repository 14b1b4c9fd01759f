/*
 * Collects incoming KeyedList messages into one keyed state plus a list of names, then turns that
 * state into ByteBuffer packets. handle chooses a branch by the message's first key: some keys
 * reset everything, some append a name, and some store or drop an entry depending on a parsed pen
 * stroke. buildFrames walks the stored slots in a fixed order and emits one packet per slot, plus
 * one per name. handle and buildFrames are synchronized, and getCount is not.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MessageBuffer
{
    /**
     * Holds at most one stored message per looked-up slot key; a new put under the same key
     * replaces the old one.
     */
    private KeyedList state;
    /**
     * Names in arrival order, duplicates kept; cleared by the three resetting branches.
     */
    private ArrayList<String> names;

    public MessageBuffer() {
        super();
        this.state = new KeyedList();
        this.names = new ArrayList<String>();
    }

    public synchronized void handle(final KeyedList keyedList) {
        try {
            // Recreates the state if it is missing, so a put below never runs on null.
            if (this.state == null) {
                this.state = new KeyedList();
            }
            // Only the first key is compared; at most one branch runs, and a key that matches none
            // is ignored.
            final String key = keyedList.getKey(0);
            if (key.equals(StringLookup.endsWith("", 3))) {
                // Both collections are cleared before storing, so after this branch the state
                // holds only this message.
                this.state.clear();
                this.names.clear();
                this.state.put(keyedList, StringLookup.endsWith("", 109));
            }
            else if (key.equals(StringLookup.endsWith("", 67))) {
                this.state.clear();
                this.names.clear();
                this.state.put(keyedList, StringLookup.endsWith("", 105));
            }
            else if (key.equals(StringLookup.endsWith("", 44))) {
                // The name is recorded before the message is stored, so buildFrames can emit it
                // later.
                final String name = (String)keyedList.getValue(StringLookup.endsWith("", 407));
                this.names.add(name);
                this.state.put(keyedList, StringLookup.endsWith("", -10));
            }
            else if (key.equals(StringLookup.endsWith("", -15))) {
                // A nonzero enabled value stores the message; zero removes the slot instead, so a
                // disabled stroke leaves no packet.
                if (JsonParser.parsePenStroke((String)keyedList.getValue(StringLookup.endsWith("", 3))).enabled != 0) {
                    this.state.put(keyedList, StringLookup.endsWith("", 1));
                }
                else {
                    this.state.removeKey(StringLookup.endsWith("", 3));
                }
            }
            else if (key.equals(StringLookup.endsWith("", 96))) {
                if (JsonParser.parsePenStroke((String)keyedList.getValue(StringLookup.endsWith("", -6))).enabled != 0) {
                    this.state.put(keyedList, StringLookup.endsWith("", 3));
                }
                else {
                    this.state.removeKey(StringLookup.endsWith("", 273));
                }
            }
            else if (key.equals(StringLookup.endsWith("", 5))) {
                this.state.put(keyedList, StringLookup.endsWith("", 253));
            }
            else if (key.equals(StringLookup.endsWith("", 38))) {
                // Removes one slot and the names but keeps every other stored entry, unlike the
                // full resets above.
                this.state.removeKey(StringLookup.endsWith("", 1485));
                this.names.clear();
                this.state.put(keyedList, StringLookup.endsWith("", 1073));
            }
            else if (key.equals(StringLookup.endsWith("", -110))) {
                final String name = (String)keyedList.getValue(StringLookup.endsWith("", 5));
                this.names.add(name);
                this.state.put(keyedList, StringLookup.endsWith("", 7));
            }
        }
        catch (MessageParseException ex) {
        }
    }

    /**
     * Returns 0 when reading the size throws MessageParseException. It is not synchronized, so it
     * can race with handle.
     */
    public int getCount() {
        int size = 0;
        try {
            size = this.state.getSize();
        }
        catch (MessageParseException ex) {
        }
        return size;
    }

    /**
     * Builds packets in a fixed order of codes: 2, 1, 3, 5, 7, then one code-6 packet per name,
     * then 4, then the names again. For example, with two names and both name-gated slots present,
     * four code-6 packets result.
     */
    public synchronized ArrayList<ByteBuffer> buildFrames() {
        int j = 0;
        final ArrayList<ByteBuffer> list = new ArrayList<ByteBuffer>();
        final KeyedList keyedList = (KeyedList)this.state.getValue(StringLookup.endsWith("", 2499));
        // The code-2 packet is sent only when its slot is the sole entry in the state.
        if (keyedList != null && 1 == this.state.getSize()) {
            list.add(PacketParser.buildPacketWithPage(2, (String)keyedList.getValue(StringLookup.endsWith("", -80))));
        }
        final KeyedList keyedList2 = (KeyedList)this.state.getValue(StringLookup.endsWith("", 180));
        if (keyedList2 != null) {
            list.add(PacketParser.buildPacketWithPage(1, (String)keyedList2.getValue(StringLookup.endsWith("", -94))));
        }
        final KeyedList keyedList3 = (KeyedList)this.state.getValue(StringLookup.endsWith("", 525));
        if (keyedList3 != null) {
            list.add(PacketParser.buildPacketWithPage(3, (String)keyedList3.getValue(StringLookup.endsWith("", 273))));
        }
        final KeyedList keyedList4 = (KeyedList)this.state.getValue(StringLookup.endsWith("", 136));
        if (keyedList4 != null) {
            list.add(PacketParser.buildPacketWithPage(5, (String)keyedList4.getValue(StringLookup.endsWith("", 153))));
        }
        final KeyedList keyedList5 = (KeyedList)this.state.getValue(StringLookup.endsWith("", 18));
        if (keyedList5 != null) {
            list.add(PacketParser.buildPacketWithPage(7, (String)keyedList5.getValue(StringLookup.endsWith("", -38))));
        }
        // Names are emitted only while this slot exists; its stored value is not read.
        if ((KeyedList)this.state.getValue(StringLookup.endsWith("", 5)) != null) {
            for (int i = 0; i < this.names.size(); ++i) {
                list.add(PacketParser.buildPacketWithPage(6, this.names.get(i)));
            }
        }
        final KeyedList keyedList6 = (KeyedList)this.state.getValue(StringLookup.endsWith("", 693));
        if (keyedList6 != null) {
            list.add(PacketParser.buildPacketWithPage(4, (String)keyedList6.getValue(StringLookup.endsWith("", -13))));
        }
        // A second gate on another slot; if both gates pass, every name appears twice.
        if ((KeyedList)this.state.getValue(StringLookup.endsWith("", 48)) != null) {
            for (; j < this.names.size(); ++j) {
                list.add(PacketParser.buildPacketWithPage(6, this.names.get(j)));
            }
        }
        return list;
    }
}
