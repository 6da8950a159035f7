/*
 * Runnable that calls the owner's onLicenseFailed each time it is run, and holds no other state.
 */
package com.jalnonor.overclock.ultimate;

final class LicenseFailedRunner implements Runnable
{
    final SuperClass owner;
    
    LicenseFailedRunner(SuperClass this_)
    {
        owner = this_;
    }

    public final void run()
    {
        owner.onLicenseFailed();
    }
}
