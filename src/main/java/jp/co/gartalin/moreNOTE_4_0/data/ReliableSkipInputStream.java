/*
 * Wraps a stream so that skip keeps going until the requested count is reached or the stream ends,
 * reading single bytes when the inner skip stalls.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * @FileName: ReliableSkipInputStream.java
 * ReliableSkipInputStreamクラスは、skip()メソッドが指定バイト数だけ進めない場合があるため修正したクラスです。
 */

public class ReliableSkipInputStream extends FilterInputStream {

	public ReliableSkipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long toSkip) throws IOException {

		long skipped = 0L;
		while (skipped < toSkip) {
			try {
				long count = in.skip(toSkip - skipped);
				// A zero from the inner skip does not say whether the stream has ended, so one
				// byte is read to tell the two cases apart.
				if (count == 0) {
					if (read() < 0) {
						break; // reached end of stream
					} else {
						count = 1;
					}
				}
				skipped += count;
			} catch (StreamFailure e) {
				skipped = 0L;
				break;
			}
		}
		return skipped;
	}
}
