/*
 * Converts between bytes and standard Base64 text, using the A–Z, a–z, 0–9, +, / alphabet with '='
 * padding. encode turns each three bytes into four table characters and pads a trailing one or two
 * bytes. decode strips spaces, tabs and line breaks in place, requires a multiple of four
 * characters, and returns null for any malformed input. Both methods share the lookup tables built
 * in the static block.
 */
package com.braroza.cn.movie.common.alipay;

public final class Base64
{

    /**
     * Moves every non-whitespace char forward in place and returns how many were kept. Chars past
     * that count are stale and must be ignored; a null array gives 0.
     */
    private static int stripWhitespace(char[] characters)
    {
        var cursor = 0;

        if(characters != null)
        {
            for(var c : characters)
                if(!isWhitespace(c))
                    characters[cursor++] = c;
        }

        return cursor;
    }

    private static boolean isWhitespace(char c)
    { return c == ' ' || c == '\r' || c == '\n' || c == '\t'; }

    /**
     * Null input gives null, and an empty array gives an empty string.
     */
    public static String encode(byte[] input)
    {
        if(input == null)
            return null;

        int bits = input.length * 8;

        if(bits == 0)
            return "";

        int modulo = bits % 24;
        int length = bits / 24;
        // There is one four-char block per full three-byte group, plus one padded block for
        // leftovers. Example: the single byte 0x4D gives bits 8, length 0, modulo 8 and size 4. It
        // encodes to "TQ==": 0x4D >> 2 is 19 ('T'), and low bits 1 << 4 is 16 ('Q').
        int size   = modulo != 0 ? (length + 1) * 4 : length * 4;

        char[] result = new char[size];
        int    cursor = 0;

        int index = 0;
        for(int i = 0; i < length; i++)
        {
            byte octet1 = input[index++];
            byte octet2 = input[index++];
            byte octet3 = input[index++];

            byte low2 = (byte) (octet2 & 0x0F);
            byte low1 = (byte) (octet1 & 0x03);

            //Shift right; for negative bytes clear the sign-extended high bits
            byte val1 = ((octet1 & ~0x7F) == 0) ? (byte) (octet1 >> 2) : (byte) ((octet1 >> 2) ^ 0xC0);
            // Example: octet2 0xF0 is -16 as a byte, and -16 >> 4 is -1. Then -1 ^ 0xF0 leaves
            // 0x0F after the byte cast, the true top nibble 15.
            byte val2 = ((octet2 & ~0x7F) == 0) ? (byte) (octet2 >> 4) : (byte) ((octet2 >> 4) ^ 0xF0);
            byte val3 = ((octet3 & ~0x7F) == 0) ? (byte) (octet3 >> 6) : (byte) ((octet3 >> 6) ^ 0xFC);

            result[cursor++] = ENCODE_TABLE[val1];
            // The first byte's two low bits become the top of the second six-bit group. The second
            // byte's low nibble becomes the top of the third.
            result[cursor++] = ENCODE_TABLE[val2 | (low1 << 4)];
            result[cursor++] = ENCODE_TABLE[val3 | (low2 << 2)];
            result[cursor++] = ENCODE_TABLE[octet3 & 0x3F];
        }

        if(modulo == 8)
        {
            byte octet1 = input[index];
            byte low1   = (byte) (octet1 & 0x03);
            byte val1   = ((octet1 & ~0x7F) == 0) ? (byte) (octet1 >> 2) : (byte) ((octet1 >> 2) ^ 0xC0);

            result[cursor++] = ENCODE_TABLE[val1];
            result[cursor++] = ENCODE_TABLE[low1 << 4];
            result[cursor++] = PAD_CHAR;
            result[cursor++] = PAD_CHAR;
        }
        else if(modulo == 16)
        {
            // Two leftover bytes make three characters. The third carries only the second byte's
            // low nibble shifted up, and one pad closes the block.
            byte octet1 = input[index];
            byte octet2 = input[index + 1];
            byte low2   = (byte) (octet2 & 0x0F);
            byte low1   = (byte) (octet1 & 0x03);
            byte val1   = ((octet1 & ~0x7F) == 0) ? (byte) (octet1 >> 2) : (byte) ((octet1 >> 2) ^ 0xC0);
            byte val2   = ((octet2 & ~0x7F) == 0) ? (byte) (octet2 >> 4) : (byte) ((octet2 >> 4) ^ 0xF0);

            result[cursor++] = ENCODE_TABLE[val1];
            result[cursor++] = ENCODE_TABLE[val2 | (low1 << 4)];
            result[cursor++] = ENCODE_TABLE[low2 << 2];
            result[cursor++] = PAD_CHAR;
        }

        return new String(result);
    }

    private static char PAD_CHAR = '=';

    private static byte DECODE_TABLE[] = new byte[128];
    private static char ENCODE_TABLE[] = new char[64];

    /**
     * Every decode slot starts at -1, so characters outside the alphabet, '=' included, test as
     * invalid. The encode table is the inverse of the mapped decode entries.
     */
    static
    {
        for(var i = 0; i < 128; i++)
            DECODE_TABLE[i] = -1;

        for(var i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte) (i - 'A');
        for(var i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte) ((i - 'a') + 26);
        for(var i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte) ((i - '0') + 52);

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for(var i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);
        for(int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);
        for(int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isValidBase64Char(char ch)
    { return ch < 128 && DECODE_TABLE[ch] != -1; }

    private static boolean isPad(char ch)
    { return ch == PAD_CHAR; }

    public static byte[] decode(String input)
    {
        if(input == null)
            return null;

        byte[] result = null;
        char[] characters = input.toCharArray();
        int length = stripWhitespace(characters);

        if(length % 4 != 0)
            return result;

        length = length / 4;

        if(length == 0)
            return new byte[0];

        var temp = new byte[length * 3];
        var cursor = 0;
        var output = 0;
        byte x1, x2, x3, x4;

        // All quanta except the last are decoded here and may not contain '='. The last quantum is
        // handled below because only it may carry padding.
        for(var i = 0; i < length - 1; i++) 
        {
            if(!isValidBase64Char(characters[cursor]) || !isValidBase64Char(characters[cursor + 1]) || 
                    !isValidBase64Char(characters[cursor + 2]) || !isValidBase64Char(characters[cursor + 3]))
                return result;

            x1 = DECODE_TABLE[characters[cursor++]];
            x2 = DECODE_TABLE[characters[cursor++]];
            x3 = DECODE_TABLE[characters[cursor++]];
            x4 = DECODE_TABLE[characters[cursor++]];

            temp[output++] = (byte) ((x1 << 2) | (x2 >> 4));
            temp[output++] = (byte) (((x2 & 0xF) << 4) | ((x3 >> 2) & 0xF));
            temp[output++] = (byte) ((x3 << 6) | x4);
        }

        if(!isValidBase64Char(characters[cursor]) || !isValidBase64Char(characters[cursor + 1]))
            return result;

        x1 = DECODE_TABLE[characters[cursor]];
        x2 = DECODE_TABLE[characters[cursor + 1]];

        // The last quantum decides the result size. Four valid chars return temp whole. "xx=="
        // adds one byte and "xxx=" adds two, written after the (length - 1) * 3 full bytes, which
        // is where output points. Any other mix leaves result null.
        if(isValidBase64Char(characters[cursor + 2]) && isValidBase64Char(characters[cursor + 3]))
        {
            x3 = DECODE_TABLE[characters[cursor + 2]];
            x4 = DECODE_TABLE[characters[cursor + 3]];

            temp[output] = (byte) ((x1 << 2) | (x2 >> 4));
            temp[output + 1] = (byte) (((x2 & 0xF) << 4) | ((x3 >> 2) & 0xF));
            temp[output + 2] = (byte) ((x3 << 6) | x4);

            result = temp;
        }
        else if(isPad(characters[cursor + 2]) && isPad(characters[cursor + 3]))
        {
            // Bits of x2 not used by the single byte must be zero, or null is returned. Example:
            // "TQ==" gives x1 19 and x2 16; 16 & 0xF is 0, and (19 << 2) | (16 >> 4) is 77, byte
            // 0x4D.
            if((x2 & 0xF) == 0)
            {
                result = new byte[(length - 1) * 3 + 1];
                System.arraycopy(temp, 0, result, 0, (length - 1) * 3);
                result[output] = (byte) ((x1 << 2) | (x2 >> 4));
            }
        }
        else if(!isPad(characters[cursor + 2]) && isPad(characters[cursor + 3]))
        {
            x3 = DECODE_TABLE[characters[cursor + 2]];

            // Likewise, the two low bits of x3, which two bytes don't use, must be zero.
            if((x3 & 0x3) == 0)
            {
                result = new byte[(length - 1) * 3 + 2];
                System.arraycopy(temp, 0, result, 0, (length - 1) * 3);
                result[output] = (byte) ((x1 << 2) | (x2 >> 4));
                result[output + 1] = (byte) (((x2 & 0xF) << 4) | ((x3 >> 2) & 0xF));
            }
        }

        return result;
    }
}
