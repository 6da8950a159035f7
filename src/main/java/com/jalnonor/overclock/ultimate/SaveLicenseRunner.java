/*
 * Runnable that calls the owner's saveLicense each time it is run.
 */
package com.jalnonor.overclock.ultimate;

final class SaveLicenseRunner implements Runnable
{
    final SuperClass owner;
    
    SaveLicenseRunner(SuperClass this_)
    {
        owner = this_;
    }

    public final void run()
    {
        owner.saveLicense();
    }
}
