/*
 * Builds a multipart/form-data body entirely in memory: each addPart call appends one
 * boundary-delimited part to a byte buffer, and the entity then reports that buffer's size and
 * replays it for sending. All parts must be added before the entity is sent, and the closing
 * delimiter is written only by a file part flagged as last.
 */
package com.a.a.http.request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * multipart/form-data 请求体：各部分依次写入内存，最后一个文件部分写入结束分隔线
 */
public final class MultipartEntity extends AbstractHttpEntity {
	private static final String CHARSET = "UTF-8";

	/**
	 * UUID text minus its four hyphens is 32 hex characters, so the boundary is 36 characters long
	 * and differs for every instance.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public MultipartEntity() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String key, String value) {
		try {
			write("--" + boundary + "\r\n");
			write("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
			write(value + "\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stream is always closed when this returns, even on failure; on IOException the trace is
	 * printed and the bytes written so far stay in the buffer.
	 */
	public void addPart(String key, String fileName, InputStream in,
			String contentType, boolean isLast) {
		try {
			write("--" + boundary + "\r\n");
			write("Content-Disposition: form-data; name=\"" + key
					+ "\"; filename=\"" + fileName + "\"\r\n");
			write("Content-Type: " + contentType + "\r\n\r\n");
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			write("\r\n");
			if (isLast) {
				write("--" + boundary + "--\r\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void write(String s) throws IOException {
		out.write(s.getBytes(CHARSET));
	}

	/**
	 * Every read comes from the in-memory buffer, so the body can be sent or read again.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return out.size();
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		out.writeTo(outstream);
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
