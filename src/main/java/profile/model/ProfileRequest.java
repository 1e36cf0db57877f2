package profile.model;

import algebra.FiniteField;
import algebra.Matrix;
import algebra.MatrixBuilder;
import algebra.Permutation;
import algebra.Polynomial;
import algebra.PolynomialRing;

public class ProfileRequest extends EmptyProfile {
    private int subscriptionId;
    private int slot;
    private FiniteField source;
    private Polynomial target;
    private Matrix key;
    private Permutation result;
    private Permutation pendingResult;
    private Matrix chain;
    private Polynomial[] chainItems;

    public ProfileRequest(int slot, int subscriptionId, FiniteField source, Polynomial info, Permutation resolve,
            Permutation result, Matrix key) {
        super(true, null);
        this.subscriptionId = subscriptionId;
        this.slot = slot;
        this.source = source;
        this.target = info;
        this.key = key;
        this.result = resolve;
        this.pendingResult = result;
        this.chain = MatrixBuilder.build(source, info);
        this.chainItems = new PolynomialRing(source, info).getElements();
    }

    public FiniteField getSource() {
        return source;
    }

    public Polynomial getTarget() {
        return target;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public int getSlot() {
        return slot;
    }

    public Permutation getResult() {
        return result;
    }

    public Permutation getPendingResult() {
        return pendingResult;
    }

    public Matrix getKey() {
        return key;
    }
}
