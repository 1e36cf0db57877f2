package profile.model;

import algebra.Matrix;

public class ProfileSnapshot extends EmptyProfile {
    private int slot;
    private int subscriptionId;
    private Matrix copy;

    public ProfileSnapshot(int slot, int subscriptionId, Matrix copy) {
        super(false, null);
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
