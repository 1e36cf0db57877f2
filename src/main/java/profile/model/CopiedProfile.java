package profile.model;

import algebra.Matrix;

public class CopiedProfile extends ProfileBase {
    private int slot;
    private int subscriptionId;
    private Matrix copy;

    public CopiedProfile(int slot, int subscriptionId, Matrix copy, String name) {
        super(false, name);
        this.slot = slot;
        this.subscriptionId = subscriptionId;
        this.copy = new Matrix(copy);
    }

    public Matrix getCopy() {
        return copy;
    }

    public int getSlot() {
        return slot;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }
}
