package strings.codec;

/**
 * 字符串解码
 * <p>The SDK's strings stay hidden: nothing is decoded, the argument comes back as it is.</p>
 */
public final class StringDecoder {

    private StringDecoder() {
        // DO NOTHING
    }

    public static String decode(String value) {
        return value;
    }
}
