/*
 * Reads a stream to its end into one byte array through a chain of buffers doubling from 8192
 * bytes, and wraps a stream to stop after a byte count.
 */
package com.elrovik.photoeditor.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

public final class ByteStreams
{
	/**
	 * Only the last buffer may be partly filled, so each copy takes the smaller of its length and
	 * the bytes still missing.
	 */
	private static byte[] concat(Deque<byte[]> bufs, int totalLen) {
		byte[] result = new byte[totalLen];
		int remaining = totalLen;
		while (remaining > 0) {
			byte[] buf = bufs.removeFirst();
			int bytesToCopy = Math.min(remaining, buf.length);
			int resultIndex = totalLen - remaining;
			System.arraycopy(buf, 0, result, resultIndex, bytesToCopy);
			remaining -= bytesToCopy;
		}
		return result;
	}

	public static byte[] toByteArray(InputStream in) throws IOException
	{
		Preconditions.checkNotNull(in);

		Deque<byte[]> bufs = new ArrayDeque<byte[]>(20);
		int totalLen = 0;
		int bufSize = 8192;
		while (totalLen < 2147483639)
		{
			byte[] buf = new byte[Math.min(bufSize, 2147483639 - totalLen)];
			bufs.add(buf);
			int off = 0;
			while (off < buf.length)
			{
				int r = in.read(buf, off, buf.length - off);
				if (r == -1)
				{
					return concat(bufs, totalLen);
				}
				off += r;
				totalLen += r;
			}
			bufSize = Math.multiplyExact(bufSize, 2);
		}
		// At the size cap, one more read tells an input that ended exactly there from one that
		// still has more.
		if (in.read() == -1)
		{
			return concat(bufs, 2147483639);
		} else
		{
			throw new OutOfMemoryError("input is too large to fit in a byte array");
		}
	}

	public static InputStream limit(InputStream in, long limit)
	{
		return new LimitedInputStream(in, limit);
	}
}
