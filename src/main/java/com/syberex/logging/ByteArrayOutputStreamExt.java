/*
 * Logs each write at INFO through ApplLog's logger and then empties the buffer; writes that are
 * only a line break are dropped.
 */
package com.syberex.logging;

import java.io.ByteArrayOutputStream;

class ByteArrayOutputStreamExt extends ByteArrayOutputStream {
	public ByteArrayOutputStreamExt() {
		super();
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) {
		super.write(b, off, len);
		String log = super.toString();
		super.reset();
		if (ApplLog.getLogger(ApplLog.class).isInfoEnabled()) {
			if (log.equals("\r\n") || log.equals("\n"))
				return;
			ApplLog.getLogger(ApplLog.class).info(log);
		}
	}
}
