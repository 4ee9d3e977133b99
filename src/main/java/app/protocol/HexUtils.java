/*
 * Formats byte arrays as lowercase hex pairs joined by dashes, as used for logging frames.
 */
package app.protocol;

import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HexUtils {
    private static final String TAG = CommandBuilder.class.getSimpleName();

    public static final String toHex(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");


        // With no prefix or suffix and a limit of -1, every byte is printed and the ellipsis never
        // appears; {0x0D, 0xA1} gives 0d-a1.
        return ArraysKt.joinToString(
                bytes,
                "-",
                "",
                "",
                -1,
                "...",
                HexByteFormatter.INSTANCE
        );
    }

    static final class HexByteFormatter extends Lambda implements Function1 {
        public static final HexByteFormatter INSTANCE = new HexByteFormatter();

        HexByteFormatter() {
            super(1);
        }

        public final CharSequence formatByte(byte b) {
            // %02x on a Byte formats a negative value as its unsigned byte, so -95 prints a1
            // rather than a sign-extended value.
            String formatted = String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");
            return formatted;
        }

        @Override
        public Object invoke(Object value) {
            byte byteValue = ((Number) value).byteValue();
            return formatByte(byteValue);
        }
    }
}
