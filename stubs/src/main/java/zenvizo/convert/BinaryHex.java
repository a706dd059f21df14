// Replacement written for this project for the maker's conversion library.
package zenvizo.convert;

public class BinaryHex {
    // Two lower-case hex digits per byte, most significant nibble first.
    public static Object convert(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++)
            sb.append(Character.forDigit((data[i] >> 4) & 0xf, 16)).append(Character.forDigit(data[i] & 0xf, 16));
        return sb.toString();
    }
}
