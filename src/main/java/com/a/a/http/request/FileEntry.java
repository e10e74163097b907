/*
 * Holds an upload's stream and file name, both fixed at construction, plus a contentType that
 * callers may set or leave null afterwards.
 */
package com.a.a.http.request;

import java.io.InputStream;

/**
 * 文件参数：数据流、文件名、类型（为空时按 application/octet-stream 发送）
 */
public final class FileEntry {
	public final InputStream inputStream;
	public String contentType;
	private final String fileName;

	public FileEntry(InputStream inputStream, String fileName) {
		this.inputStream = inputStream;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
