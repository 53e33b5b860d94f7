// Stand-in for the Parse SDK's internal accessor of the current installation.
package com.parse;

public final class bd {

    private bd() {
    }

    public static ParseInstallation a() {
        return ParseInstallation.getCurrentInstallation();
    }
}
