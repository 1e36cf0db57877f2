/*
 * Holds a slot, subscription id and name together with a GF2m field, a polynomial over it, a GF2
 * matrix and a permutation, flagged private through ProfileBase. Both constructors derive values
 * from the field and polynomial, and the getters return the stored references.
 */
package profile.model;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;
import org.bouncycastle.pqc.legacy.math.linearalgebra.GoppaCode;
import org.bouncycastle.pqc.legacy.math.linearalgebra.Permutation;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialGF2mSmallM;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialRingGF2m;

public class ProfileInfo extends ProfileBase {
    private int slot;
    private int subscriptionId;
    private GF2mField source;
    private PolynomialGF2mSmallM target;
    private GF2Matrix key;
    private Permutation result;
    private PolynomialGF2mSmallM[] chain;

    public ProfileInfo(int slot, int subscriptionId, GF2mField source, PolynomialGF2mSmallM info,
            GF2Matrix key, Permutation result, String subProfileName) {
        super(true, subProfileName);
        this.slot = slot;
        this.subscriptionId = subscriptionId;
        this.source = source;
        this.target = info;
        this.key = key;
        this.result = result;
        // Square-root matrix of the polynomial ring formed by source and info, computed once at
        // construction.
        this.chain = new PolynomialRingGF2m(source, info).getSquareRootMatrix();
    }

    public GF2mField getSource() {
        return source;
    }

    public PolynomialGF2mSmallM getTarget() {
        return target;
    }

    public GF2Matrix getKey() {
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

    public ProfileInfo(int slot, int subscriptionId, GF2mField source, PolynomialGF2mSmallM info, Permutation result,
            String subProfileName) {
        // Derives the matrix as the canonical check matrix of the same field and polynomial, then
        // delegates to the full constructor.
        this(slot, subscriptionId, source, info, GoppaCode.createCanonicalCheckMatrix(source, info), result, subProfileName);
    }
}
