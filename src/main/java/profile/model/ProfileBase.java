package profile.model;

import core.BaseParameters;

public class ProfileBase extends BaseParameters {
    private String name;

    public ProfileBase(boolean result, String name) {
        super(result);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
