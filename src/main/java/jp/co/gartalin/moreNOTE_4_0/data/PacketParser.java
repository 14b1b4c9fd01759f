/*
 * Splits a received byte buffer into framed commands and forwards each to an Android Handler, and
 * builds frames in the same layout for sending. A frame starts with a two-byte little-endian kind
 * and a four-byte little-endian body length, with a two-byte page id after it for page frames; the
 * body is text. The constructor first checks whether the whole buffer is a text header reply and
 * forwards it as one message; otherwise it loops readPacket, which decodes one frame and calls
 * dispatchCommand, which logs and posts the body or, for kind 9, hands it to notifyPacketContents.
 * consumedBytes and remainingBytes report how much was used and how much was left.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class PacketParser {
    /**
     * Several kinds share a value, e.g. KIND_HELLO, KIND_OPEN, KIND_SYNC, KIND_CONFIRM and
     * KIND_REPLY are all 2, so a received number cannot be mapped back to one name; the parsing
     * methods compare literal numbers.
     */
    private static final int    KIND_CLOSE           = 4;

    private static final int    KIND_CONFIRM         = 2;
    private static final int    KIND_REPLY           = 2;
    public  static final int    KIND_CLOSE_ACK       = 4;
    public  static final int    KIND_DATA            = 6;
    public  static final int    KIND_ERROR           = 5;
    public  static final int    KIND_FLUSH           = 5;
    public  static final int    KIND_HELLO           = 2;
    public  static final int    KIND_INIT            = 1;
    public  static final int    KIND_LIMIT           = 22;
    public  static final int    KIND_LOAD            = 4;
    public  static final int    KIND_LOG             = 13;
    public  static final int    KIND_OPEN            = 2;
    public  static final int    KIND_PAGE_DATA       = 9;
    public  static final int    KIND_PAGE_HEADER     = 8;
    public  static final int    KIND_PING            = 7;
    public  static final int    KIND_QUERY           = 6;
    public  static final int    KIND_REQUEST         = 3;
    public  static final int    KIND_RESIZE          = 12;
    public  static final int    KIND_RESET           = 19;

    public  static final int    KIND_SEND            = 7;

    private static final int    KIND_SYNC            = 2;
    public  static final int    KIND_SAVE            = 10;
    public  static final int    KIND_SCROLL          = 11;
    public  static final int    KIND_SHARE           = 21;
    public  static final int    KIND_SHOW            = 14;

    public  static final int    KIND_START           = 1;

    public  static final int    KIND_STATUS          = 3;

    public static final int     KIND_ROTATE          = 15;
    public static final int     KIND_HIDE            = 16;
    public static final int     KIND_UPDATE          = 17;
    public static final int     KIND_MOVE            = 18;
    public static final int     KIND_NOTIFY          = 20;

    private static final String HTTP_PREFIX          = "HTTP/1";
    private static final String LINE_END             = "\r\n";
    private static final String CONNECT_ESTABLISHED  = "200 Connection established\r\n\r\n";
    public static final String  EMPTY_A              = "";
    public static final String  EMPTY_B              = "";
    public static final String  EMPTY_C              = "";
    public static final String  EMPTY_D              = "";
    public static final String  EMPTY_E              = "";
    public static final String  EMPTY_F              = "";
    public static final String CMD_CHANGE_PAGE      = "PDFContentChangePage";
    public static final String CMD_CONTENT_CLOSE    = "ContentClose";
    public static final String CMD_CONTENT_OPEN     = "ContentOpen";
    public static final String CMD_PEN_CLEAR        = "PDFContentPenClear";
    public static final String CMD_PEN_ERASE        = "PDFContentPenErase";
    public static final String CMD_PEN_PATH         = "PDFContentPenPath";
    public static final String CMD_POINTER          = "PDFContentPointer";
    public static final String CMD_POINTER_PATH     = "PDFContentPointerPath";

    public static final String KEY_COORDS        = "coords";
    public static final String KEY_ERROR_CODE    = "errorCd";
    public static final String KEY_ERROR_REASON  = "errorReason";
    public static final String KEY_CMD           = "cmd";
    public static final String KEY_REQ_CMD       = "reqCmd";
    public static final String KEY_PAGE          = "page";
    public static final String KEY_PAIRING       = "pairingKey";
    public static final String KEY_TIMES         = "times";
    public static final String KEY_DISPLAY_NAME  = "displayName";

    public static final String KEY_SESSION_ID    = "sessionId";

    public static final String VALUE_OFF         = "OFF";
    private static final String PARSE_CMD_PACKET = "ParseCmdPacket";
    public static final String KEY_STATUS        = "status";

    /**
     * Total bytes of complete frames read by the constructor, including a skipped CR LF after
     * each.
     */
    public int consumedBytes;
    /**
     * Page id from the last 8-byte-header frame, -1 until one is read; readPacket sets it before
     * dispatching, so notifyPacketContents sees the page of the frame being handled.
     */
    private int lastPageId;
    /**
     * Bytes left over when a frame was incomplete; 0 when every byte was consumed or the buffer
     * was handled as a header.
     */
    public int remainingBytes;

    public PacketParser(ByteBuffer buf, Handler h) {
        this.remainingBytes = 0;
        this.consumedBytes = 0;
        this.lastPageId = -1;
        // The whole backing array up to capacity is parsed, not position or limit, so the buffer's
        // capacity must equal the received data length.
        byte[] bytes = buf.array();
        int capacity = buf.capacity();
        int remaining = capacity;
        int headerType = this.parseHeaderType(new String(bytes));
        // Any nonzero result, including -1 for a prefixed text without the expected ending, goes
        // to the handler as message.what with the full text, and no frames are parsed.
        if (headerType != 0) {
            Message message = Message.obtain();
            message.what = headerType;
            message.obj = new String(bytes);
            h.sendMessage(message);
            return;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(remaining);
        byteBuffer.put(bytes);
        while (remaining > 0) {
            int read = this.readPacket(byteBuffer, h);
            if (read < 0) {
                // An incomplete frame stops the loop, leaving remainingBytes set to the unconsumed
                // trailing bytes.
                this.remainingBytes = remaining;
                break;
            }
            this.consumedBytes += read;
            remaining -= read;
            if (remaining <= 0) break;
            Logger.logDebug(StringLookup.endsWith("", 477), StringLookup.endsWith("", 63));
            byteBuffer.clear();
            // The rest is copied into a new buffer so the next frame starts at index 0; e.g.
            // capacity 30 and a first frame of 13 bytes leaves remaining 17, copied from offset
            // 13.
            byteBuffer = ByteBuffer.allocate(remaining);
            byteBuffer.put(bytes, capacity - remaining, remaining);
        }
    }

    public static ByteBuffer buildPacket(int kind, String text, int page) {
        ByteBuffer byteBuffer;
        int textLength = 0;
        try {
            // The length field is the byte count in the charset named by this lookup, while the
            // body is encoded with a separately looked-up charset name below; both must give the
            // same byte count or the length field won't match the body.
            textLength = text.getBytes(StringLookup.endsWith("", 1763)).length;
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        int headerLength = 6;
        int bodyLength = textLength;
        // Kind 8 frames get an 8-byte header whose length also counts the two page bytes. Example:
        // kind 3 with a 5-byte text gives header 3,0,5,0,0,0 and a 13-byte buffer; kind 8, page
        // 258 and 5 bytes give 8,0,7,0,0,0,2,1 and a 15-byte buffer.
        if (kind == 8) {
            bodyLength = 2 + textLength;
            headerLength = 8;
        }
        byte[] header = new byte[headerLength];
        header[0] = (byte)(kind & 255);
        header[1] = (byte)(kind >> 8 & 255);
        header[2] = (byte)(bodyLength & 255);
        header[3] = (byte)(bodyLength >> 8 & 255);
        header[4] = (byte)(bodyLength >> 16 & 255);
        header[5] = (byte)(bodyLength >> 24 & 255);
        if (kind == 8) {
            header[6] = (byte)(page & 255);
            header[7] = (byte)(page >> 8 & 255);
        }
        // Two extra bytes follow the body for the trailer string written last; it must encode to
        // no more than two bytes or put throws BufferOverflowException.
        byteBuffer = ByteBuffer.allocate(textLength + headerLength + 2);
        byteBuffer.put(header);
        try {
            byteBuffer.put(text.getBytes(StringLookup.endsWith("", 6)));
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        byteBuffer.put(StringLookup.endsWith("", 44).getBytes());
        // The buffer is returned unflipped with its position at the end, so a reader must flip it
        // or use array().
        return byteBuffer;
    }

    /**
     * Builds a kind 8 frame carrying the page id; returns null if a ParserFailure is thrown while
     * building.
     */
    public static ByteBuffer buildPacketWithPage(int page, String text) {
        try {
            ByteBuffer byteBuffer = PacketParser.buildPacket(8, text, page);
            return byteBuffer;
        }
        catch (ParserFailure ignored) {
            return null;
        }
    }

    private final void dispatchCommand(String text, int kind, Handler h) {
        try {
            Message message = Message.obtain();
            // Cases only log, except 3, which parses a pairing response to log its key, and 9,
            // which parses a pen stroke and forwards it to notifyPacketContents unless its cmd
            // equals a value from StringLookup.
            switch (kind) {
                default: {
                    break;
                }
                case 4: {
                    Logger.logDebug(StringLookup.endsWith("", 3), StringLookup.endsWith("\u3096\u30b6\u308d\u30ef\u30be\u30fe\u30ae\u30a3\u3081\u30ae\u4e53\u89f3\u904f\u77b3", 105));
                    break;
                }
                case 3: {
                    JsonParser.PairingResponse response = JsonParser.parsePairingResponse(text);
                    Logger.logDebug(StringLookup.endsWith("", 13), StringLookup.endsWith("\u30cf\u30ed\u30d4\u30b0\u30e7\u30a5\u53d4\u52b7\u5fc4\u7b4d", 48));
                    Logger.logDebug(StringLookup.endsWith("", 861), StringLookup.endsWith("", 5) + response.pairingKey);
                    break;
                }
                case 9: {
                    Logger.logDebug(StringLookup.endsWith("", 517), StringLookup.endsWith("\u7624\u8837\u8005\u30b2\u30dc\u30f0\u30cd%&", -2));
                    JsonParser.PenStroke stroke = JsonParser.parsePenStroke(text);
                    if (stroke.cmd.equals(StringLookup.endsWith("", -80))) break;
                    Logger.logDebug(StringLookup.endsWith("", -85), StringLookup.endsWith("\u767f\u886e\u8002\u30bb\u30d7\u30f9\u30c2\u53db\u4fec.FT\uff0b", 5) + this.lastPageId + " " + stroke.cmd);
                    notifyPacketContents(text, this.lastPageId, h, message);
                    break;
                }
                case 12: {
                    Logger.logDebug(StringLookup.endsWith("", -23), StringLookup.endsWith("\u30c5\u30ff\u30a8\u30e6\u30a9\u30eb\u5911\u66ed\u9000\u77fe", -78));
                    break;
                }
                case 13: {
                    Logger.logDebug(StringLookup.endsWith("", 775), StringLookup.endsWith("\u30d1\u30eb\u30b4\u30fa\u30b5\u30f7\u5905\u66f9\u62dc\u5429", 6));
                    break;
                }
                case 14: {
                    Logger.logDebug(StringLookup.endsWith("", 89), StringLookup.endsWith("\u30bd\u30c3\u30fa\u30b8\u30b1\u5fd5\u7b5e", 36));
                    break;
                }
                case 20: {
                    Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("\u30de\u30f6\u8a1e\u9335\u30cf\u30f5\u30b5\u60ce\u583d\u900c\u4fef", 4));
                    break;
                }
                case 16: {
                    Logger.logDebug(StringLookup.endsWith("", 3), StringLookup.endsWith("\u3080\u30bc\u3087\u30e1\u30b0\u30f4\u7d07\u4ec0", 223));
                    break;
                }
                case 15: {
                    Logger.logDebug(StringLookup.endsWith("", 11), StringLookup.endsWith("\u30d6\u30ee\u30bf\u30f7\u30ba\u30fa\u6300\u5b92", 161));
                    break;
                }
                case 18: {
                    Logger.logDebug(StringLookup.endsWith("", 196), StringLookup.endsWith("\u30df\u30f5\u8a1f\u933a\u30ce\u30f6\u30b4\u900d\u4fec", 5));
                    break;
                }
            }
            // Every kind but 9 is posted here with what 0, the kind in arg2 and the body text in
            // obj; kind 9 is posted only by notifyPacketContents, so a skipped stroke posts
            // nothing.
            if (9 != kind) {
                message.what = 0;
                message.arg2 = kind;
                message.obj = text;
                if (text == null) {
                    Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 44));
                }
                h.sendMessage(message);
                return;
            }
        }
        catch (ParserFailure ignored) {
            return;
        }
        return;
    }

    private final int parseHeaderType(String header) {
        try {
            // 0 means the text lacks the header prefix and is parsed as frames; 1 means a prefixed
            // text with the expected ending; -1 a prefixed text without that ending.
            if (!header.startsWith(StringLookup.endsWith("", 245))) {
                return 0;
            }
            if (header.endsWith(StringLookup.endsWith("", -98))) {
                return 1;
            }
            return -1;
        }
        catch (ParserFailure ignored) {
            return 0;
        }
    }

    private final int readPacket(ByteBuffer byteBuffer, Handler h) {
        String text;
        int headerLength = 6;
        int capacity = byteBuffer.capacity();
        // At least seven bytes are needed, so a lone six-byte header with an empty body is
        // reported as incomplete.
        if (capacity > 6) {
            byte[] bytes = byteBuffer.array();
            int kind = (bytes[1] & 255) << 8 | bytes[0] & 255;
            // Bytes 2 to 5 form the body length little-endian; a set top bit makes it negative,
            // which is rejected like a body longer than the buffer.
            int bodyLength = (((bytes[5] & 255) << 8 | bytes[4] & 255) << 8 | bytes[3] & 255) << 8 | bytes[2] & 255;
            if (bodyLength >= 0 && capacity - 6 >= bodyLength) {
                // Kinds 9 and 18 carry the page id in bytes 6 and 7 with the body from byte 8,
                // decoded with the platform default charset; other kinds use the looked-up charset
                // name.
                if (kind != 9 && kind != 18) {
                    ByteBuffer body = ByteBuffer.allocate(bodyLength);
                    body.put(bytes, 6, bodyLength);
                    text = new String(body.array(), Charset.forName(StringLookup.endsWith("", 899)));
                } else {
                    headerLength = 8;
                    if (capacity - headerLength < bodyLength) {
                        return -1;
                    }
                    this.lastPageId = (bytes[7] & 255) << 8 | bytes[6] & 255;
                    byteBuffer = ByteBuffer.allocate(bodyLength);
                    byteBuffer.put(bytes, 8, bodyLength);
                    text = new String(byteBuffer.array());
                }
                this.dispatchCommand(text, kind, h);
                // Returns the frame size, plus two when a CR LF follows; e.g. capacity 15, kind 3,
                // body 7 gives end 13, and CR LF at 13 and 14 makes the result 15.
                int end = bodyLength + headerLength;
                // skip a trailing CR LF after the body
                if (end + 1 < capacity && bytes[end] == 13 && bytes[end + 1] == 10) {
                    return end + 2;
                }
                return end;
            }
            return -1;
        }
        return -1;
    }

    private final void notifyPacketContents(String text, int pageId, Handler h, Message message) {
        try {
            Logger.logDebug(StringLookup.endsWith("", 3), StringLookup.endsWith("", 2703) + text);
            JsonParser.PenStroke stroke = JsonParser.parsePenStroke(text);
            String copy = new String(text);
            // The page id only selects which stroke fields are logged; the message below is sent
            // for every page id.
            switch (pageId) {
                case 1: {
                    Logger.logDebug(StringLookup.endsWith("", -40), StringLookup.endsWith("\u259b699,<4//}\u30ed\u30ac\u3086\u30b2\u3086\u30d1\u95cf\u300a", 84) + stroke.cmd + StringLookup.endsWith("", 4) + stroke.strokeId);
                    break;
                }
                case 3: {
                    Logger.logDebug(StringLookup.endsWith("", -84), StringLookup.endsWith("", 1443) + stroke.cmd + StringLookup.endsWith("", -82) + stroke.page);
                    break;
                }
                case 4: {
                    Logger.logDebug(StringLookup.endsWith("", -97), StringLookup.endsWith("", 181) + stroke.cmd + StringLookup.endsWith("", 3) + stroke.enabled);
                    if (stroke.times != null) {
                        int timesCount = stroke.times.length;
                        Logger.logDebug(StringLookup.endsWith("", -3), StringLookup.endsWith("", 1479) + timesCount);
                    }
                    if (stroke.coords == null) break;
                    int coordsCount = stroke.coords.length;
                    Logger.logDebug(StringLookup.endsWith("", 87), StringLookup.endsWith("", 4) + coordsCount);
                    break;
                }
                case 5: {
                    Logger.logDebug(StringLookup.endsWith("", 123), StringLookup.endsWith("", 3717) + stroke.cmd + StringLookup.endsWith("", 3843) + stroke.enabled);
                    break;
                }
                case 2: {
                    Logger.logDebug(StringLookup.endsWith("", 57), StringLookup.endsWith("", 6) + stroke.cmd);
                    break;
                }
                case 6: {
                    Logger.logDebug(StringLookup.endsWith("", 84), StringLookup.endsWith("", 4));
                    if (stroke.coords == null) break;
                    int coordsCount = stroke.coords.length;
                    Logger.logDebug(StringLookup.endsWith("", 783), StringLookup.endsWith("", 3) + coordsCount);
                    break;
                }
                case 7: {
                    Logger.logDebug(StringLookup.endsWith("", -72), StringLookup.endsWith("", 18) + stroke.cmd);
                    break;
                }
            }
            // what 0 and arg2 9 mark a pen stroke frame; obj is a new String copy of the body.
            message.what = 0;
            message.arg2 = 9;
            message.obj = copy;
            if (text == null) {
                Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 4));
            }
            h.sendMessage(message);
        }
        catch (ParserFailure ignored) {
            return;
        }
    }
}
