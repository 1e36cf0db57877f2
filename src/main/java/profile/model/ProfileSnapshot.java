/*
 * Holds a slot, subscription id and a GF2Matrix built from the given one, flagged non-private
 * through EmptyProfile.
 */
package profile.model;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;

public class ProfileSnapshot extends EmptyProfile {
    private int slot;
    private int subscriptionId;
    private GF2Matrix copy;

    public ProfileSnapshot(int slot, int subscriptionId, GF2Matrix copy) {
        super(false, null);
        this.slot = slot;
        this.subscriptionId = subscriptionId;
        // getCopy returns this built matrix, not the constructor argument.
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
