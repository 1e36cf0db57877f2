package app.wire;

import java.io.IOException;

import encoding.ContainerValue;
import encoding.EncodedValue;

public class MessageCodec {
    // The outer value wraps the bytes of a second encoded value, which is parsed in turn.
    public static EncodedValue decodeEnvelope(final byte[] encoded) throws IOException {
        // A non-container outer value throws ClassCastException, not IOException.
        return EncodedValue.fromBytes(((ContainerValue) EncodedValue.fromBytes(encoded)).getContent());
    }
}
