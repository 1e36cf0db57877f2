package profile.model;

import core.BaseParameters;

public class EmptyProfile extends BaseParameters {
    public EmptyProfile(boolean result, DummyKey in) {
        super(result);
    }
}
