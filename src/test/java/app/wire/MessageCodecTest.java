/*
 * Checks that MessageCodec.decodeEnvelope takes the DER encoding of an OCTET STRING and returns
 * the ASN.1 object parsed from its contents, whatever that object's type. Input whose outer object
 * is not an OCTET STRING fails with ClassCastException and not with a parse error.
 */
package app.wire;

import static org.junit.Assert.*;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERUTF8String;
import org.junit.Test;

public class MessageCodecTest {
    @Test
    public void decodesTheValueInsideAnOctetStringEnvelope() throws Exception {
        byte[] inner = new DERUTF8String("profile").getEncoded();
        assertEquals(new DERUTF8String("profile"), MessageCodec.decodeEnvelope(new DEROctetString(inner).getEncoded()));
        // A DEROctetString built from an object holds that object's DER encoding, so this is the
        // same envelope shape as above with an INTEGER inside.
        assertEquals(new ASN1Integer(42),
                MessageCodec.decodeEnvelope(new DEROctetString(new ASN1Integer(42)).getEncoded()));
        try {
            MessageCodec.decodeEnvelope(new ASN1Integer(42).getEncoded());
            fail("not an envelope");
        } catch (ClassCastException expected) {
        }
    }
}
