/*
 * Memberless type that can be passed wherever a CipherParameters is expected.
 */
package profile.model;

import org.bouncycastle.crypto.CipherParameters;

public class DummyKey implements CipherParameters {
}
