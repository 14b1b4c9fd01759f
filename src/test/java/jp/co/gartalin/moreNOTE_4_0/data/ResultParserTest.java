/*
 * Tests how ResultParser turns a server JSON answer into a LocalizedMessage. A successful answer,
 * an answer with no result, or null gives null. Error numbers 1 to 4 map to fixed message keys.
 * Any other number gives INFO, carrying the server's own message text.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {

    @Before
    public void setUp() {
        // LocalizedMessage needs the application context before any answer is parsed.
        LocalizedMessage.init(RuntimeEnvironment.getApplication());
    }

    private LocalizedMessage parse(String json) throws Exception {
        // A null string is passed through as a null JSONObject, not parsed.
        return new ResultParser(json == null ? null : new JSONObject(json)).getMessage();
    }

    /** A successful or result-less answer gives no message. */
    @Test
    public void successGivesNoMessage() throws Exception {
        assertNull(parse("{\"result\":{\"success\":\"true\",\"errno\":0}}"));
        assertNull(parse("{\"list\":[]}"));
        assertNull(parse(null));
    }

    /** The server's error numbers become the messages the login screen switches on. */
    @Test
    public void errorsBecomeMessages() throws Exception {
        assertEquals(MessageKey.AUTH_FAILED, parse("{\"result\":{\"success\":\"false\",\"errno\":1}}").getKey());
        assertEquals(MessageKey.INVALID_INPUT, parse("{\"result\":{\"success\":\"false\",\"errno\":2}}").getKey());
        // This answer has no "result" wrapper, and success and errno at the top level are still
        // read.
        assertEquals(MessageKey.ACCOUNT_LOCKED, parse("{\"success\":\"false\",\"errno\":3}").getKey());
        assertEquals(MessageKey.ACCESS_DIALOG, parse("{\"result\":{\"success\":\"false\",\"errno\":4}}").getKey());
        // errno 99 has no fixed key, so it becomes INFO and keeps the server's "message" text.
        LocalizedMessage info = parse("{\"result\":{\"success\":\"false\",\"errno\":99,\"message\":\"maintenance\"}}");
        assertEquals(MessageKey.INFO, info.getKey());
        assertEquals("maintenance", info.getText());
    }
}
