/*
 * AsymmetricKeyParameter whose isPrivate() reports the boolean given to its constructor.
 */
package profile.model;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class EmptyProfile extends AsymmetricKeyParameter {
    public EmptyProfile(boolean result, DummyKey in) {
        super(result);
    }
}
