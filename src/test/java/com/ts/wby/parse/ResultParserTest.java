/*
 * Checks ResultParser's mapping of a raw reply to a ResultBean. Valid JSON gives code, msg and
 * data, with data kept as JSON text. Text that fails to parse gives code -1, a fixed message and
 * the raw text as data. A missing code also gives -1, while msg is still read and data is empty.
 */
package com.ts.wby.parse;

import static org.junit.Assert.assertEquals;

import com.ts.wby.bean.ResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {

    @Test
    public void goodReplyGivesCodeMsgAndDataAsText() {
        ResultBean bean = ResultParser.getInstance().parseResult("{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":1}}");
        assertEquals(200, bean.getCode());
        assertEquals("ok", bean.getMsg());
        assertEquals("{\"total\":1}", bean.getData());
    }

    @Test
    public void malformedJsonGivesMinusOneAndKeepsTheRawReply() {
        ResultBean bean = ResultParser.parseResult("<html>502</html>");
        assertEquals(-1, bean.getCode());
        assertEquals("json parse error", bean.getMsg());
        assertEquals("<html>502</html>", bean.getData());
    }

    @Test
    public void missingCodeGivesMinusOneButKeepsMsg() {
        ResultBean bean = ResultParser.parseResult("{\"msg\":\"busy\"}");
        assertEquals(-1, bean.getCode());
        assertEquals("busy", bean.getMsg());
        assertEquals("", bean.getData());
    }
}
