/*
 * Builds the four substitution tables once, when the class loads, from inverses and powers in
 * GF(2^8). It then expands a key into round keys and runs the cipher on one 16-byte block at a
 * time. The calls must come in order: the constructor with the key size, then setKey, then
 * setupRoundKeys, then encrypt or decrypt. setKey alone leaves round keys that were already built
 * unchanged, and crypting before setupRoundKeys throws InvalidKeyException. Both directions share
 * crypt, and decryption only swaps in a second key list derived from the encryption keys.
 */
package com.privenex.polarisoffice4.cipher;

import java.security.InvalidKeyException;

/**
 * The ARIA block cipher (RFC 5794): 128-bit blocks, 128/192/256-bit keys. setKey then
 * setupRoundKeys, then encrypt/decrypt one 16-byte block at an offset.
 */
public class ARIAEngine {

	private static final int BLOCK = 16;
	private static final int[] SB1 = new int[256];
	private static final int[] SB2 = new int[256];
	private static final int[] SB3 = new int[256];
	private static final int[] SB4 = new int[256];

	/** Rows of the binary matrix of SB2's affine map (bit i of the output). */
	private static final int[] SB2_ROWS = {0x7A, 0xBC, 0xEB, 0xB9, 0x34, 0x81, 0xBA, 0xCB};

	/** The diffusion layer: output byte i is the XOR of these input bytes. */
	private static final int[][] A_MAP = {
		{3, 4, 6, 8, 9, 13, 14}, {2, 5, 7, 8, 9, 12, 15}, {1, 4, 6, 10, 11, 12, 15}, {0, 5, 7, 10, 11, 13, 14},
		{0, 2, 5, 8, 11, 14, 15}, {1, 3, 4, 9, 10, 14, 15}, {0, 2, 7, 9, 10, 12, 13}, {1, 3, 6, 8, 11, 12, 13},
		{0, 1, 4, 7, 10, 13, 15}, {0, 1, 5, 6, 11, 12, 14}, {2, 3, 5, 6, 8, 13, 15}, {2, 3, 4, 7, 9, 12, 14},
		{1, 2, 6, 7, 9, 11, 12}, {0, 3, 6, 7, 8, 10, 13}, {0, 3, 4, 5, 9, 11, 14}, {1, 2, 4, 5, 8, 10, 15}};

	/**
	 * The three 128-bit key-schedule constants; setupRoundKeys picks their order from the key
	 * length.
	 */
	private static final byte[][] C = {
		hex("517cc1b727220a94fe13abe8fa9a6ee0"), hex("6db14acc9e21c820ff28b1d5ef5de2b0"),
		hex("db92371d2126e9700324977504e8c90e")};

	static {
		for (int x = 0; x < 256; x++) {
			// x to the 254th power is the multiplicative inverse of x, since every nonzero element
			// satisfies x^255 = 1; zero has no inverse and maps to 0.
			int inv = x == 0 ? 0 : gpow(x, 254);
			int s1 = 0;
			for (int i = 0; i < 8; i++) {
				// Bit i of SB1 is the XOR of the inverse's bits i, i+4, i+5, i+6 and i+7 (mod 8)
				// and of bit i of the constant.
				int b = ((inv >> i) ^ (inv >> ((i + 4) % 8)) ^ (inv >> ((i + 5) % 8)) ^ (inv >> ((i + 6) % 8))
						^ (inv >> ((i + 7) % 8)) ^ (0x63 >> i)) & 1;
				s1 |= b << i;
			}
			int y = x == 0 ? 0 : gpow(x, 247);
			int s2 = 0;
			for (int i = 0; i < 8; i++)
				if ((Integer.bitCount(SB2_ROWS[i] & y) & 1) != 0)
					s2 |= 1 << i;
			SB1[x] = s1;
			SB2[x] = s2 ^ 0xE2;
		}
		for (int x = 0; x < 256; x++) {
			// SB3[SB1[x]] = x makes SB3 undo SB1, and SB4 undo SB2; sl2 relies on these inverse
			// tables.
			SB3[SB1[x]] = x;
			SB4[SB2[x]] = x;
		}
	}

	private final int mKeyBits;
	private byte[] mKey;
	private byte[][] mEncKeys;
	private byte[][] mDecKeys;
	private int mRounds;

	public ARIAEngine(int keyBits) throws InvalidKeyException {
		if (keyBits != 128 && keyBits != 192 && keyBits != 256)
			throw new InvalidKeyException("ARIA key size must be 128, 192 or 256 bits: " + keyBits);
		mKeyBits = keyBits;
	}

	public void setKey(byte[] key) throws InvalidKeyException {
		if (key == null || key.length * 8 != mKeyBits)
			throw new InvalidKeyException("ARIA key does not have " + mKeyBits + " bits");
		mKey = key.clone();
	}

	public void setupRoundKeys() throws InvalidKeyException {
		if (mKey == null)
			throw new InvalidKeyException("ARIA key not set");
		int len = mKey.length;
		// 16-, 24- and 32-byte keys give 12, 14 and 16 rounds, and so 13, 15 or 17 round keys.
		mRounds = len == 16 ? 12 : len == 24 ? 14 : 16;
		int[] ck = len == 16 ? new int[] {0, 1, 2} : len == 24 ? new int[] {1, 2, 0} : new int[] {2, 0, 1};
		byte[] kl = new byte[BLOCK];
		byte[] kr = new byte[BLOCK];
		System.arraycopy(mKey, 0, kl, 0, BLOCK);
		// kr takes the key bytes past the first 16 and stays zero-filled to 16 bytes: all 16 bytes
		// are zero for a 128-bit key, the last 8 are zero for 192, and none are zero for 256.
		System.arraycopy(mKey, BLOCK, kr, 0, len - BLOCK);
		byte[][] w = new byte[4][];
		w[0] = kl;
		// Each w feeds the next, so they must be built in this order.
		w[1] = xor(fo(w[0], C[ck[0]]), kr);
		w[2] = xor(fe(w[1], C[ck[1]]), w[0]);
		w[3] = xor(fo(w[2], C[ck[2]]), w[1]);
		byte[][] ek = new byte[17][];
		// Rotation amounts for ek1..ek16 in groups of four, where a negative amount rotates right;
		// the first group is w[i] XOR (w[i+1] rotated right by 19), with w[3] pairing with w[0].
		int[] rot = {-19, -31, 61, 31};
		for (int r = 0; r < 4; r++)
			for (int i = 0; i < 4; i++)
				ek[r * 4 + i] = xor(w[i], rotl(w[(i + 1) % 4], rot[r]));
		// ek[16] is built for every key size, but only the first mRounds + 1 keys are kept.
		ek[16] = xor(w[0], rotl(w[1], 19));
		mEncKeys = new byte[mRounds + 1][];
		System.arraycopy(ek, 0, mEncKeys, 0, mRounds + 1);
		mDecKeys = new byte[mRounds + 1][];
		// Decryption uses the encryption keys in reverse, with each inner key passed through the
		// diffusion layer a, so the same round sequence in crypt undoes encryption.
		mDecKeys[0] = mEncKeys[mRounds];
		for (int i = 1; i < mRounds; i++)
			mDecKeys[i] = a(mEncKeys[mRounds - i]);
		mDecKeys[mRounds] = mEncKeys[0];
	}

	public byte[] encrypt(byte[] data, int offset) throws InvalidKeyException {
		return crypt(data, offset, mEncKeys);
	}

	public byte[] decrypt(byte[] data, int offset) throws InvalidKeyException {
		return crypt(data, offset, mDecKeys);
	}

	private byte[] crypt(byte[] data, int offset, byte[][] keys) throws InvalidKeyException {
		if (keys == null)
			throw new InvalidKeyException("ARIA round keys not set up");
		byte[] p = new byte[BLOCK];
		// data must hold offset + 16 bytes, or arraycopy throws; the input is left unchanged and a
		// new block is returned.
		System.arraycopy(data, offset, p, 0, BLOCK);
		// Rounds 1 to mRounds - 1 use fo on odd rounds and fe on even rounds, each with key i - 1.
		// The last round has no diffusion, only sl2 between two key additions. With 12 rounds, 11
		// rounds run (the 11th is fo), then come key 11, sl2 and key 12.
		for (int i = 1; i < mRounds; i++)
			p = (i % 2 == 1) ? fo(p, keys[i - 1]) : fe(p, keys[i - 1]);
		return xor(sl2(xor(p, keys[mRounds - 1])), keys[mRounds]);
	}

	private static byte[] fo(byte[] d, byte[] rk) {
		return a(sl1(xor(d, rk)));
	}

	private static byte[] fe(byte[] d, byte[] rk) {
		return a(sl2(xor(d, rk)));
	}

	private static byte[] sl1(byte[] x) {
		byte[] y = new byte[BLOCK];
		for (int i = 0; i < BLOCK; i += 4) {
			y[i] = (byte) SB1[x[i] & 0xFF];
			y[i + 1] = (byte) SB2[x[i + 1] & 0xFF];
			y[i + 2] = (byte) SB3[x[i + 2] & 0xFF];
			y[i + 3] = (byte) SB4[x[i + 3] & 0xFF];
		}
		return y;
	}

	private static byte[] sl2(byte[] x) {
		byte[] y = new byte[BLOCK];
		for (int i = 0; i < BLOCK; i += 4) {
			y[i] = (byte) SB3[x[i] & 0xFF];
			y[i + 1] = (byte) SB4[x[i + 1] & 0xFF];
			y[i + 2] = (byte) SB1[x[i + 2] & 0xFF];
			y[i + 3] = (byte) SB2[x[i + 3] & 0xFF];
		}
		return y;
	}

	private static byte[] a(byte[] x) {
		byte[] y = new byte[BLOCK];
		for (int i = 0; i < BLOCK; i++) {
			int v = 0;
			for (int j : A_MAP[i])
				v ^= x[j];
			y[i] = (byte) v;
		}
		return y;
	}

	private static byte[] xor(byte[] a, byte[] b) {
		byte[] y = new byte[BLOCK];
		for (int i = 0; i < BLOCK; i++)
			y[i] = (byte) (a[i] ^ b[i]);
		return y;
	}

	/** Rotates the 128-bit value left by n bits (right for negative n). */
	private static byte[] rotl(byte[] x, int n) {
		// Brings n into 0..127, so -19 becomes 109: 13 whole bytes and 5 bits.
		n = ((n % 128) + 128) % 128;
		int bytes = n / 8, bits = n % 8;
		byte[] y = new byte[BLOCK];
		for (int i = 0; i < BLOCK; i++) {
			int hi = x[(i + bytes) % BLOCK] & 0xFF;
			int lo = x[(i + bytes + 1) % BLOCK] & 0xFF;
			// Each output byte takes the low bits of one source byte shifted up and the top bits
			// of the next; with bits = 0, lo >>> 8 is 0 and the byte is copied as it is.
			y[i] = (byte) (((hi << bits) | (lo >>> (8 - bits))) & 0xFF);
		}
		return y;
	}

	private static int gmul(int a, int b) {
		int r = 0;
		while (b != 0) {
			if ((b & 1) != 0)
				r ^= a;
			a <<= 1;
			// Overflow past 8 bits is reduced by the field polynomial x^8 + x^4 + x^3 + x + 1.
			if ((a & 0x100) != 0)
				a ^= 0x11B;
			b >>= 1;
		}
		return r;
	}

	private static int gpow(int a, int n) {
		int r = 1;
		// Square and multiply over the bits of n, lowest first; 254 needs eight squarings.
		while (n != 0) {
			if ((n & 1) != 0)
				r = gmul(r, a);
			a = gmul(a, a);
			n >>= 1;
		}
		return r;
	}

	private static byte[] hex(String s) {
		// Two hex digits per byte.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
