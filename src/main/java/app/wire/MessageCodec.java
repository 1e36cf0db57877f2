package app.wire;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

public class MessageCodec {
    // The outer value wraps the bytes of a second encoded value, which is parsed in turn.
    public static ASN1Primitive decodeEnvelope(final byte[] encoded) throws IOException {
        // A non-container outer value throws ClassCastException, not IOException.
        return ASN1Primitive.fromByteArray(((ASN1OctetString) ASN1Primitive.fromByteArray(encoded)).getOctets());
    }
}
