package profile.model;

import org.bouncycastle.crypto.i_2;

public class DummyKey implements i_2 {
}
