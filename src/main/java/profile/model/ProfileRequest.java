/*
 * Holds a slot, subscription id, GF2m field, polynomial, GF2 matrix and two permutations, flagged
 * private through EmptyProfile. The constructor also derives a canonical check matrix and a
 * square-root matrix from the field and polynomial.
 */
package profile.model;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;
import org.bouncycastle.pqc.legacy.math.linearalgebra.GoppaCode;
import org.bouncycastle.pqc.legacy.math.linearalgebra.Permutation;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialGF2mSmallM;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialRingGF2m;

public class ProfileRequest extends EmptyProfile {
    private int subscriptionId;
    private int slot;
    private GF2mField source;
    private PolynomialGF2mSmallM target;
    private GF2Matrix key;
    private Permutation result;
    private Permutation pendingResult;
    private GF2Matrix chain;
    private PolynomialGF2mSmallM[] chainItems;

    public ProfileRequest(int slot, int subscriptionId, GF2mField source, PolynomialGF2mSmallM info, Permutation resolve,
            Permutation result, GF2Matrix key) {
        // true is the private flag that isPrivate() reports.
        super(true, null);
        this.subscriptionId = subscriptionId;
        this.slot = slot;
        this.source = source;
        this.target = info;
        this.key = key;
        // The parameter resolve is what getResult returns, and the parameter result is what
        // getPendingResult returns.
        this.result = resolve;
        this.pendingResult = result;
        // Computed from source and info when the object is built, independent of the key argument.
        this.chain = GoppaCode.createCanonicalCheckMatrix(source, info);
        this.chainItems = new PolynomialRingGF2m(source, info).getSquareRootMatrix();
    }

    public GF2mField getSource() {
        return source;
    }

    public PolynomialGF2mSmallM getTarget() {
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

    public GF2Matrix getKey() {
        return key;
    }
}
