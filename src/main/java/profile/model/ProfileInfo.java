package profile.model;

import algebra.FiniteField;
import algebra.Matrix;
import algebra.MatrixBuilder;
import algebra.Permutation;
import algebra.Polynomial;
import algebra.PolynomialRing;

public class ProfileInfo extends ProfileBase {
    private int slot;
    private int subscriptionId;
    private FiniteField source;
    private Polynomial target;
    private Matrix key;
    private Permutation result;
    private Polynomial[] chain;

    public ProfileInfo(int slot, int subscriptionId, FiniteField source, Polynomial info,
            Matrix key, Permutation result, String subProfileName) {
        super(true, subProfileName);
        this.slot = slot;
        this.subscriptionId = subscriptionId;
        this.source = source;
        this.target = info;
        this.key = key;
        this.result = result;
        this.chain = new PolynomialRing(source, info).getElements();
    }

    public FiniteField getSource() {
        return source;
    }

    public Polynomial getTarget() {
        return target;
    }

    public Matrix getKey() {
        return key;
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

    public ProfileInfo(int slot, int subscriptionId, FiniteField source, Polynomial info, Permutation result,
            String subProfileName) {
        this(slot, subscriptionId, source, info, MatrixBuilder.build(source, info), result, subProfileName);
    }
}
