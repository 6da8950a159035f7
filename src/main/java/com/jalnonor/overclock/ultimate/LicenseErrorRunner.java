/*
 * Runnable that hands its stored text to the owner's handleLicenseError each time it is run.
 */
package com.jalnonor.overclock.ultimate;

final class LicenseErrorRunner implements Runnable
{
    final SuperClass owner;
    private final String text;

    LicenseErrorRunner(SuperClass owner, String text)
    {
        this.owner = owner;
        this.text = text;
    }

    public final void run()
    {
        owner.handleLicenseError(text);
    }
}
