/*
 * Adds a name to AsymmetricKeyParameter; the boolean is the private flag that isPrivate() reports.
 */
package profile.model;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class ProfileBase extends AsymmetricKeyParameter {
    private String name;

    public ProfileBase(boolean result, String name) {
        super(result);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
