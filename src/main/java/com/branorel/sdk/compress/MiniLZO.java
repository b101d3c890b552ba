/*
 * Compresses a byte array into an LZO1X-1 style stream. lzo1x_1_compress is the entry point:
 * inputs over 13 bytes go to _lzo1x_1_do_compress, which finds earlier matches through a hash
 * table in wrkmem and writes literal runs and back-references to dst, then returns how many
 * trailing bytes it left; the entry point writes those as a last literal run and adds the 17, 0, 0
 * end marker.
 */
package com.branorel.sdk.compress;

public abstract class MiniLZO {
    /**
     * Returns the count of trailing bytes not yet written, and dst_len gets the bytes emitted.
     * wrkmem needs at least 16384 slots, and a zero slot counts as empty, which works because
     * stored positions start at 4.
     */
    public static final int _lzo1x_1_do_compress(byte[] src, int src_len, byte[] dst, MInt dst_len, int[] wrkmem) {
        final int in_end = src_len;
        // Searching stops 13 bytes before the end, so the hash reads up to ip+4 and the match
        // check up to ip+8 stay inside src.
        final int ip_end = in_end - 8 - 5;
        int m_pos = 0;
        int dindex = 0;
        int ii = 0;
        int op = 0;
        int m_off = 0;
        int m_len;
        int ip = 4;

        while (true) {
            /* find match */
            int h = (src[ip + 4] & 0xff) << 6 ^ (src[ip + 3] & 0xff) << 5;
            h = (src[ip + 1] & 0xff) << 5 ^ h;
            // Mixes the bytes at ip, ip+1, ip+3 and ip+4 into a 14-bit slot index from 0 to 16383.
            dindex = (((0xff & src[ip]) ^ h) >> 5) * 33 & 0x3fff;
            m_pos = wrkmem[dindex];

            boolean candidate = false;
            if (m_pos > 0) {
                m_off = ip - m_pos;
                // Offsets up to 2048 are taken without further checks; longer ones, up to 49151,
                // must first agree on the fourth byte, else a second slot is tried under the same
                // rules.
                if (m_off > 0 && m_off <= 49151) {
                    if (m_off <= 2048) {
                        candidate = true;
                    } else {
                        byte matchByte = src[m_pos + 3];
                        byte inByte = src[ip + 3];
                        if (matchByte == inByte) {
                            candidate = true;
                        } else {
                            /* second hash slot */
                            dindex = (dindex & 0x7ff) ^ 0x201f;
                            m_pos = wrkmem[dindex];
                            if (m_pos >= 0) {
                                m_off = ip - m_pos;
                                candidate = m_off > 0 && m_off <= 49151 && (m_off <= 2048 || src[m_pos + 3] == inByte);
                            }
                        }
                    }
                }
            }

            if (!candidate || src[m_pos] != src[ip] || src[m_pos + 1] != src[ip + 1] || src[m_pos + 2] != src[ip + 2]) {
                /* no match, move on by one byte */
                wrkmem[dindex] = ip;
                if (++ip < ip_end) {
                    continue;
                }
                ip = ii;
                break;
            }

            wrkmem[dindex] = ip;

            /* store pending literals */
            int t = ip - ii;
            // Literals since ii are flushed before the match. Runs of 1 to 3 go into the low two
            // bits of the byte two back, which every match code leaves clear; a run of 300 becomes
            // 0, 0, 27 (18 + 255 + 27) followed by the 300 bytes.
            if (t > 0) {
                if (t <= 3) {
                    dst[op - 2] |= (byte) t;
                } else if (t <= 18) {
                    dst[op++] = (byte) (t - 3);
                } else {
                    int tt = t - 18;
                    dst[op++] = 0;
                    while (tt > 255) {
                        tt -= 255;
                        dst[op++] = 0;
                    }
                    dst[op++] = (byte) tt;
                }
                do {
                    dst[op++] = src[ii++];
                } while (--t > 0);
            }

            /* code the match */
            ip += 3;
            // Three bytes already match; up to six more are compared, and on a mismatch ip has
            // passed the bad byte, hence the step back, giving lengths 3 to 8.
            if (src[m_pos + 3] != src[ip++] || src[m_pos + 4] != src[ip++] || src[m_pos + 5] != src[ip++]
                    || src[m_pos + 6] != src[ip++] || src[m_pos + 7] != src[ip++] || src[m_pos + 8] != src[ip++]) {
                --ip;
                m_len = ip - ii;
                if (m_off <= 2048) {
                    m_off--;
                    // Example: length 4 at offset 100 stores offset 99, giving bytes 3<<5 | 3<<2 =
                    // 108 and 99>>3 = 12.
                    dst[op++] = (byte) (m_len - 1 << 5 | (m_off & 7) << 2);
                    dst[op++] = (byte) (m_off >> 3);
                } else {
                    if (m_off <= 16384) {
                        m_off--;
                        dst[op++] = (byte) (m_len - 2 | 0x20);
                    } else {
                        m_off -= 16384;
                        // Offsets above 16384 are stored minus 16384, and bit 0x4000 of the rest
                        // moves into bit 3 of the marker byte.
                        dst[op++] = (byte) ((m_off & 0x4000) >> 11 | 0x10 | m_len - 2);
                    }
                    dst[op++] = (byte) ((m_off & 0x3f) << 2);
                    dst[op++] = (byte) (m_off >> 6);
                }
            } else {
                /* try to find a longer match */
                int m = m_pos + 9;
                for (; ip < in_end && src[m] == src[ip]; m++, ip++) {
                }
                m_len = ip - ii;
                if (m_off <= 16384) {
                    m_off--;
                    // Lengths over 33 store 32, then the excess in steps of 255, as for long
                    // literal runs.
                    if (m_len > 33) {
                        m_len -= 33;
                        dst[op++] = 32;
                        while (m_len > 255) {
                            m_len -= 255;
                            dst[op++] = 0;
                        }
                        dst[op++] = (byte) m_len;
                    } else {
                        dst[op++] = (byte) (m_len - 2 | 0x20);
                    }
                } else {
                    m_off -= 16384;
                    if (m_len <= 9) {
                        dst[op++] = (byte) ((m_off & 0x4000) >> 11 | 0x10 | m_len - 2);
                    } else {
                        m_len -= 9;
                        dst[op++] = (byte) ((m_off & 0x4000) >> 11 | 0x10);
                        while (m_len > 255) {
                            m_len -= 255;
                            dst[op++] = 0;
                        }
                        dst[op++] = (byte) m_len;
                    }
                }
                dst[op++] = (byte) ((m_off & 0x3f) << 2);
                dst[op++] = (byte) (m_off >> 6);
            }

            if (ip >= ip_end) {
                break;
            }
            ii = ip;
        }
        dst_len.v = op - 0;
        // After a match, ip is where coding stopped; after a failed search, ip was reset to ii,
        // the first pending literal.
        return in_end - ip;
    }

    /**
     * dst is written without bound checks, so it must have room for the whole output plus the
     * three marker bytes.
     */
    public static final int lzo1x_1_compress(byte[] src, int src_len, byte[] dst, MInt dst_len, int[] wrkmem) {
        int l = src_len;
        int op = 0;
        int ip = 0;
        int ii = ip;
        int t = 0;
        // Inputs of 13 bytes or fewer are never searched and become one literal run.
        if (l <= (13)) {
            t = l;
        } else {
            t = _lzo1x_1_do_compress(src, l, dst, dst_len, wrkmem);
            op += dst_len.v;
        }
        if (t > 0) {
            ip = ii + l - t;
            // A run with nothing before it gets a single t+17 byte: 10 input bytes give 27, the 10
            // literals, then 17, 0, 0, so dst_len is 14.
            if (op == 0 && t <= 238) {
                dst[op++] = (byte) (t + 17);
            } else if (t <= 3) {
                dst[op - (2)] |= (byte) t;
            } else if (t <= 18) {
                dst[op++] = (byte) (t - 3);
            } else {
                int tt = t - 18;
                dst[op++] = 0;
                while (tt > 255) {
                    dst[op++] = 0;
                    tt -= 255;
                }
                dst[op++] = (byte) tt;
            }
            do {
                dst[op++] = src[ip++];
            } while (--t > 0);
        }
        /* end of stream marker */
        dst[op] = ((byte) 16 | 1);
        op++;
        dst[op] = (byte) (0);
        op++;
        dst[op] = (byte) (0);
        op++;
        dst_len.v = op - (0);
        return 0;
    }

}
