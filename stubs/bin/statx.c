/* Stands in for libc's statx() inside the stand-in phone (see java): the proot on these machines
 * (5.1.0) predates the statx syscall and leaves its path untranslated, so java.nio's stat of a
 * bound path (/data, /proc/jalnonor, ...) fails. Preloaded, this answers statx with fstatat,
 * which proot translates. Built by ./java with the machine's gcc (any arch). */
#define _GNU_SOURCE
#include <fcntl.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/sysmacros.h>

int statx(int dirfd, const char *path, int flags, unsigned int mask, struct statx *x) {
	struct stat s;
	(void) mask;
	if (fstatat(dirfd, path, &s, flags & (AT_SYMLINK_NOFOLLOW | AT_EMPTY_PATH | AT_NO_AUTOMOUNT)))
		return -1;
	memset(x, 0, sizeof *x);
	x->stx_mask = STATX_BASIC_STATS;
	x->stx_blksize = s.st_blksize; x->stx_nlink = s.st_nlink; x->stx_uid = s.st_uid;
	x->stx_gid = s.st_gid; x->stx_mode = s.st_mode; x->stx_ino = s.st_ino;
	x->stx_size = s.st_size; x->stx_blocks = s.st_blocks;
	x->stx_atime.tv_sec = s.st_atim.tv_sec; x->stx_atime.tv_nsec = s.st_atim.tv_nsec;
	x->stx_mtime.tv_sec = s.st_mtim.tv_sec; x->stx_mtime.tv_nsec = s.st_mtim.tv_nsec;
	x->stx_ctime.tv_sec = s.st_ctim.tv_sec; x->stx_ctime.tv_nsec = s.st_ctim.tv_nsec;
	x->stx_rdev_major = major(s.st_rdev); x->stx_rdev_minor = minor(s.st_rdev);
	x->stx_dev_major = major(s.st_dev); x->stx_dev_minor = minor(s.st_dev);
	return 0;
}
