/*
 * Copies a stream to its end with an 8 KB buffer and returns the byte count, leaving both streams
 * open.
 */
package com.selnotro.chameleon.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	/** 把输入流全部写入输出流, 返回字节数 */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long count = 0;
		// count grows after each write, so reads of 8192 and 1808 bytes return 10000.
		for (int n; (n = in.read(buffer)) != -1; count += n) {
			out.write(buffer, 0, n);
		}
		return count;
	}
}
