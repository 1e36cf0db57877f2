/*
 * Generates a small McEliece key pair with the library's legacy generator and checks what the
 * profile classes keep from it. ProfileInfo and ProfileRequest are built from the private parts,
 * and ProfileSnapshot and CopiedProfile from the public parts, with each getter compared against
 * the key objects.
 */
package profile.model;

import static org.junit.Assert.*;

import java.security.SecureRandom;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.pqc.legacy.crypto.mceliece.*;
import org.junit.Test;

public class ProfileKeysTest {
    @Test
    public void keyObjectsHoldAndDeriveTheMcElieceParts() {
        McElieceKeyPairGenerator gen = new McElieceKeyPairGenerator();
        // McElieceParameters(6, 5) sets extension degree m = 6 and error capacity t = 5, so the
        // code length is 2^6 = 64, which keeps generation quick.
        gen.init(new McElieceKeyGenerationParameters(new SecureRandom(), new McElieceParameters(6, 5)));
        AsymmetricCipherKeyPair pair = gen.generateKeyPair();
        McEliecePrivateKeyParameters priv = (McEliecePrivateKeyParameters) pair.getPrivate();
        McEliecePublicKeyParameters pub = (McEliecePublicKeyParameters) pair.getPublic();

        // the check matrix is derived from the field and the Goppa polynomial, as BC derives it
        ProfileInfo info = new ProfileInfo(priv.getN(), priv.getK(), priv.getField(), priv.getGoppaPoly(), priv.getP1(), "p");
        assertEquals(priv.getH(), info.getKey());
        assertTrue(info.isPrivate());
        assertEquals("p", info.getName());

        ProfileRequest request = new ProfileRequest(priv.getN(), priv.getK(), priv.getField(), priv.getGoppaPoly(),
                priv.getP1(), priv.getP2(), priv.getSInv());
        // assertSame means the request hands back the very SInv object it was given, while the
        // snapshot below must hand back an equal but distinct matrix.
        assertSame(priv.getSInv(), request.getKey());
        assertEquals(priv.getP2(), request.getPendingResult());

        // public parts keep their own copy of the matrix
        ProfileSnapshot snapshot = new ProfileSnapshot(pub.getN(), pub.getT(), pub.getG());
        assertEquals(pub.getG(), snapshot.getCopy());
        assertNotSame(pub.getG(), snapshot.getCopy());
        assertFalse(snapshot.isPrivate());
        // CopiedProfile is checked only for equality with the generator matrix, not for holding a
        // separate instance.
        assertEquals(pub.getG(), new CopiedProfile(pub.getN(), pub.getT(), pub.getG(), "c").getCopy());
    }
}
