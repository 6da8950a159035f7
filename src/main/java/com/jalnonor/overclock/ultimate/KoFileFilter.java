/*
 * Accepts any file whose name ends in ".ko" in any letter case, such as "Module.KO"; the directory
 * argument is ignored.
 */
package com.jalnonor.overclock.ultimate;

import java.io.File;
import java.io.FilenameFilter;

final class KoFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(final File dir, final String filename) {
        final String lc = filename.toLowerCase();
        return lc.endsWith(".ko");
    }
}
