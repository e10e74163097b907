package com.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.http.request.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.http.HttpEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

	private static String body(HttpEntity entity) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);
		return out.toString("UTF-8");
	}

	@Test
	public void stringsOnlyAreUrlEncodedForm() throws Exception {
		RequestParams p = new RequestParams();
		p.put("from", "a b&c");
		HttpEntity entity = p.toHttpEntity();
		assertTrue(entity.getContentType().getValue().startsWith("application/x-www-form-urlencoded"));
		assertEquals("from=a+b%26c", body(entity));
	}

	@Test
	public void streamPartMakesMultipartWithEveryPart() throws Exception {
		RequestParams p = new RequestParams();
		p.put("from", "app");
		p.putStream("img", new ByteArrayInputStream("PNGDATA".getBytes("UTF-8")), "a.png");
		HttpEntity entity = p.toHttpEntity();
		String type = entity.getContentType().getValue();
		assertTrue(type, type.startsWith("multipart/form-data; boundary="));
		String b = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = body(entity);
		assertTrue(body, body.startsWith(b + "\r\nContent-Disposition: form-data; name=\"from\"\r\n\r\napp\r\n" + b + "\r\n"));
		assertTrue(body, body.endsWith("Content-Disposition: form-data; name=\"img\"; filename=\"a.png\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\nPNGDATA\r\n" + b + "--\r\n"));
		assertEquals(body.getBytes("UTF-8").length, entity.getContentLength());
	}
}
