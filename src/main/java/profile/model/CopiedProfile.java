/*
 * Holds a name, a slot, a subscription id and a GF2Matrix built from the argument, flagged
 * non-private through ProfileBase.
 */
package profile.model;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;

public class CopiedProfile extends ProfileBase {
    private int slot;
    private int subscriptionId;
    private GF2Matrix copy;

    public CopiedProfile(int slot, int subscriptionId, GF2Matrix copy, String name) {
        super(false, name);
        this.slot = slot;
        this.subscriptionId = subscriptionId;
        // Built with GF2Matrix's copy constructor; getCopy returns this matrix.
        this.copy = new GF2Matrix(copy);
    }

    public GF2Matrix getCopy() {
        return copy;
    }

    public int getSlot() {
        return slot;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }
}
