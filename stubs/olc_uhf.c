/*
 * Stand-in for OLC_UHF, the driver library of the UHF reader module, which only the device has.
 * It is no driver: it keeps the module's settings and tag memory in this process and takes what
 * the antenna sees from text files named by environment variables:
 *   OLC_UHF_TAGS  one 6C tag a line: hex of its inventory record (RSSI byte, PC word, EPC bytes),
 *                 optionally a space and the hex of the record a TID read gives
 *   OLC_UHF_6B    one 6B UID in hex a line
 *   OLC_UHF_1804  one CM1804 frame of text a line; a line "ALARM n" sets the alarm word instead
 * The tag files are read when an inventory or TID read starts (unset or missing: nothing is
 * seen); the CM1804 file is received line by line, anew each time the file is written.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include "com_velderel_uhf_server_UhfService.h"

#define FN(type, name) JNIEXPORT type JNICALL Java_com_velderel_uhf_server_UhfService_native_1##name
#define MAX_RECORDS 256
#define RECORD_LEN 160

typedef struct { int count, next; unsigned char len[MAX_RECORDS], data[MAX_RECORDS][RECORD_LEN]; } Records;
typedef struct { int len; unsigned char data[4096]; } Loop;

static Records epcs, tids, uids;
static int opened, power = 1, enabled = 1;
static int channel, txPower, querySetting, alarmWord;
static jbyte paramBody0[256];
static jint paramBody1[256];
static unsigned char bank6C[4][512], mem6B[256], locked6B[256];
static Loop driverLoop, portLoop;
static char seen1804[64];
static long offset1804;

static int fits(JNIEnv *env, jbyteArray a, jint off, jint len) {
	return off >= 0 && len >= 0 && (a ? off <= (*env)->GetArrayLength(env, a) - len : len == 0);
}

/* Field `field` (0 or 1) of each line of the file named by `var`, as records of bytes. */
static void load(const char *var, int field, Records *r) {
	const char *path = getenv(var);
	FILE *f = path && opened && power && enabled ? fopen(path, "r") : NULL;
	char line[1024], *save;
	r->count = r->next = 0;
	while (f && r->count < MAX_RECORDS && fgets(line, sizeof line, f)) {
		char *hex = strtok_r(line, " \t\r\n", &save);
		int n = 0;
		if (field && hex)
			hex = strtok_r(NULL, " \t\r\n", &save);
		for (; hex && hex[2 * n] && hex[2 * n + 1] && n < RECORD_LEN; n++)
			sscanf(hex + 2 * n, "%2hhx", &r->data[r->count][n]);
		if (n > 0)
			r->len[r->count++] = n;
	}
	if (f)
		fclose(f);
}

/* The next record, length byte first; non-zero when none is left. */
static jint next(JNIEnv *env, Records *r, jbyteArray dst) {
	if (r->next >= r->count || !fits(env, dst, 0, 1))
		return 1;
	jbyte n = r->len[r->next] < (*env)->GetArrayLength(env, dst) ? r->len[r->next] : (*env)->GetArrayLength(env, dst) - 1;
	(*env)->SetByteArrayRegion(env, dst, 0, 1, &n);
	(*env)->SetByteArrayRegion(env, dst, 1, (unsigned char) n, (jbyte *) r->data[r->next++]);
	return 0;
}

static jint memory(JNIEnv *env, unsigned char *mem, int size, jint start, jint count, jbyteArray data, int write) {
	if (start < 0 || count < 0 || start > size - count || !fits(env, data, 0, count))
		return -1;
	if (write)
		(*env)->GetByteArrayRegion(env, data, 0, count, (jbyte *) mem + start);
	else
		(*env)->SetByteArrayRegion(env, data, 0, count, (jbyte *) mem + start);
	return 0;
}

/* Like the driver, these leave the bounds to the caller; past them Java gets the JNI's exception. */
static jint loopWrite(JNIEnv *env, Loop *l, jbyteArray src, jint off, jint len) {
	if (len > (int) sizeof l->data - l->len)
		len = sizeof l->data - l->len;
	(*env)->GetByteArrayRegion(env, src, off, len, (jbyte *) l->data + l->len);
	if ((*env)->ExceptionCheck(env))
		return -1;
	l->len += len;
	return len;
}

static jint loopRead(JNIEnv *env, Loop *l, jbyteArray dst, jint off, jint len) {
	if (len > l->len)
		len = l->len;
	(*env)->SetByteArrayRegion(env, dst, off, len, (jbyte *) l->data);
	if ((*env)->ExceptionCheck(env))
		return -1;
	l->len -= len;
	memmove(l->data, l->data + len, l->len);
	return len;
}

static jint transfer(JNIEnv *env, jbyteArray dat0, jint start0, jint count0, jbyteArray dat1, jint start1, jint count1) {
	Loop wire = { 0 };
	if (loopWrite(env, &wire, dat0, start0, count0) < 0)
		return -1;
	return loopRead(env, &wire, dat1, start1, count1);
}

static jstring text(JNIEnv *env, const char *format, ...) {
	char s[96];
	va_list args;
	va_start(args, format);
	vsnprintf(s, sizeof s, format, args);
	va_end(args);
	return (*env)->NewStringUTF(env, s);
}

FN(jstring, getVersion)(JNIEnv *env, jobject self) { return text(env, "OLC_UHF stand-in"); }
FN(jstring, getErrorDescription)(JNIEnv *env, jobject self, jint code) { return text(env, "error %d", code); }
FN(jstring, getModuleInformation)(JNIEnv *env, jobject self, jbyte type) { return text(env, "module information %d", type); }
FN(jstring, initDescribe)(JNIEnv *env, jobject self, jint status) {
	return text(env, "module version %d, status 0x%08X", status >> 16 & 0xff, status);
}

FN(jint, open)(JNIEnv *env, jobject self) { opened = 1; return 0; }
FN(void, close)(JNIEnv *env, jobject self) { opened = 0; }
FN(void, reset)(JNIEnv *env, jobject self) {}
FN(void, setPower)(JNIEnv *env, jobject self, jbyte en) { power = en; }
FN(void, enable)(JNIEnv *env, jobject self, jbyte on) { enabled = on; }
FN(jint, init)(JNIEnv *env, jobject self, jint mode, jbyte style) { return 2 << 16; }

FN(jint, query)(JNIEnv *env, jobject self) { return querySetting; }
FN(jint, setQuery)(JNIEnv *env, jobject self, jint value) { querySetting = value; return 0; }
FN(jint, setFrequency)(JNIEnv *env, jobject self, jbyte value) { return 0; }
FN(jint, setChannel)(JNIEnv *env, jobject self, jbyte value) { channel = value; return 0; }
FN(jint, getChannel)(JNIEnv *env, jobject self) { return channel; }
FN(jint, setAutoFrequencyHopping)(JNIEnv *env, jobject self, jbyte value) { return 0; }
FN(jint, getTransmissionPower)(JNIEnv *env, jobject self) { return txPower; }
FN(jint, setTransmissionPower)(JNIEnv *env, jobject self, jint value) { txPower = value; return 0; }
FN(jint, setContinuousCarrier)(JNIEnv *env, jobject self, jbyte mode) { return 0; }
FN(jint, setParameter)(JNIEnv *env, jobject self, jbyte type, jbyte body0, jint body1) {
	paramBody0[(unsigned char) type] = body0;
	paramBody1[(unsigned char) type] = body1;
	return 0;
}
/* param[0] names the type; body0 and body1 (big-endian) follow it. */
FN(jint, getParameter)(JNIEnv *env, jobject self, jbyteArray param) {
	jbyte p[6];
	if (!fits(env, param, 0, 6))
		return -1;
	(*env)->GetByteArrayRegion(env, param, 0, 1, p);
	unsigned char type = p[0];
	p[1] = paramBody0[type];
	for (int i = 0; i < 4; i++)
		p[2 + i] = paramBody1[type] >> (24 - 8 * i);
	(*env)->SetByteArrayRegion(env, param, 1, 5, p + 1);
	return 0;
}
FN(jint, scanJammer)(JNIEnv *env, jobject self, jbyteArray ranges) { return 0; }
FN(jint, testRssi)(JNIEnv *env, jobject self, jbyteArray rssis) { return 0; }
FN(jint, setIOParameter)(JNIEnv *env, jobject self, jbyte mode, jbyte subMode, jbyte baud, jbyteArray baud2) { return 0; }
FN(jint, upgrade)(JNIEnv *env, jobject self, jbyteArray bytes, jint length) { return 0; }

FN(void, inventory_16C)(JNIEnv *env, jobject self) { load("OLC_UHF_TAGS", 0, &epcs); }
FN(void, multiInventory_16C)(JNIEnv *env, jobject self, jint count) { load("OLC_UHF_TAGS", 0, &epcs); }
FN(jint, stopMultiInventory_16C)(JNIEnv *env, jobject self) { epcs.next = epcs.count; return 0; }
FN(jint, readTID_16C)(JNIEnv *env, jobject self, jint count) { load("OLC_UHF_TAGS", 1, &tids); return 0; }
FN(jint, getEPC)(JNIEnv *env, jobject self, jbyteArray dst) { return next(env, &epcs, dst); }
FN(jint, getTID)(JNIEnv *env, jobject self, jbyteArray dst) { return next(env, &tids, dst); }
FN(jint, select_16C)(JNIEnv *env, jobject self, jbyte action, jint target, jbyte length, jbyte truncate, jbyteArray epc) { return 0; }
FN(jint, setSelect_16C)(JNIEnv *env, jobject self, jbyte flag) { return 0; }
FN(jint, kill_16C)(JNIEnv *env, jobject self, jbyteArray password, jint need, jbyteArray epc) { return 0; }
FN(jint, lock_16C)(JNIEnv *env, jobject self, jbyteArray password, jint need, jbyteArray epc, jint payload) { return 0; }
/* The Gen2 lock payload: mask bits from bit 19 down, action bits from bit 9 down, two a target. */
FN(jint, getLockPayLoad_16C)(JNIEnv *env, jobject self, jbyte target, jbyte action) {
	if (target < 0 || target > 4)
		return -1;
	return 3 << (18 - 2 * target) | (action & 3) << (8 - 2 * target);
}
/* 6C memory: four banks of 256 words; address and count are in words. */
FN(jint, read_16C)(JNIEnv *env, jobject self, jbyteArray password, jint passwordLen, jbyteArray epc, jbyte bank,
		jint address, jint words, jbyteArray dst, jint retry, jint flag) {
	return memory(env, bank6C[bank & 3], 512, address * 2, words * 2, dst, 0);
}
FN(jint, write_16C)(JNIEnv *env, jobject self, jbyteArray password, jint need, jbyteArray epc, jbyte bank,
		jint address, jint words, jbyteArray data) {
	return memory(env, bank6C[bank & 3], 512, address * 2, words * 2, data, 1);
}
FN(jint, writeEx_16C)(JNIEnv *env, jobject self, jbyteArray password, jint need, jbyteArray epc, jbyte bank,
		jint address, jint words, jbyteArray data, jint byteCount, jint check) {
	return memory(env, bank6C[bank & 3], 512, address * 2, words * 2, data, 1);
}
FN(jint, writeNoSelect_16C)(JNIEnv *env, jobject self, jbyteArray password, jint need, jbyteArray epc, jbyte bank,
		jint address, jint words, jbyteArray data, jint byteCount, jint check) {
	return memory(env, bank6C[bank & 3], 512, address * 2, words * 2, data, 1);
}

FN(void, inventory_16B)(JNIEnv *env, jobject self) { load("OLC_UHF_6B", 0, &uids); }
FN(jint, getUID)(JNIEnv *env, jobject self, jbyteArray dst) { return next(env, &uids, dst); }
FN(jint, read_16B)(JNIEnv *env, jobject self, jbyteArray uid, jint start, jint num, jbyteArray dst, jint retry, jint flag) {
	return memory(env, mem6B, sizeof mem6B, start, num, dst, 0);
}
/* A locked byte refuses the whole write. */
FN(jint, write_16B)(JNIEnv *env, jobject self, jbyteArray uid, jint start, jint num, jbyteArray data, jint retry, jint flag) {
	for (int i = start; i >= 0 && i < start + num && i < (int) sizeof locked6B; i++)
		if (locked6B[i])
			return -1;
	return memory(env, mem6B, sizeof mem6B, start, num, data, 1);
}
FN(jint, lock_16B)(JNIEnv *env, jobject self, jbyteArray uid, jint address, jint len, jbyteArray psw) {
	if (address < 0 || len < 0 || address > (int) sizeof locked6B - len)
		return -1;
	memset(locked6B + address, 1, len);
	return 0;
}
FN(jint, queryLock_16B)(JNIEnv *env, jobject self, jbyteArray uid, jint start, jint len, jbyteArray dst) {
	return memory(env, locked6B, sizeof locked6B, start, len, dst, 0);
}

FN(jint, readDriver)(JNIEnv *env, jobject self, jbyteArray dst, jint off, jint len) { return loopRead(env, &driverLoop, dst, off, len); }
FN(jint, writeDriver)(JNIEnv *env, jobject self, jbyteArray dat, jint off, jint len) { return loopWrite(env, &driverLoop, dat, off, len); }
FN(jint, readPort)(JNIEnv *env, jobject self, jbyteArray dst, jint len) { return loopRead(env, &portLoop, dst, 0, len); }
FN(jint, writePort)(JNIEnv *env, jobject self, jbyteArray dat, jint len) { return loopWrite(env, &portLoop, dat, 0, len); }
FN(void, ClearCache)(JNIEnv *env, jobject self) { portLoop.len = 0; }
FN(void, setBaud)(JNIEnv *env, jobject self, jint baud) {}
FN(jint, transfer)(JNIEnv *env, jobject self, jbyteArray dat0, jint start0, jint count0, jbyteArray dat1, jint start1, jint count1) {
	return transfer(env, dat0, start0, count0, dat1, start1, count1);
}
FN(jint, uhfTransfer)(JNIEnv *env, jobject self, jbyteArray dat0, jint start0, jint count0, jbyteArray dat1, jint start1, jint count1) {
	return transfer(env, dat0, start0, count0, dat1, start1, count1);
}

/* One frame a call, or 0 bytes when the file has nothing more since it was last written. */
FN(jint, getData1804)(JNIEnv *env, jobject self, jbyteArray data) {
	const char *path = getenv("OLC_UHF_1804");
	struct stat st;
	char line[512], version[64];
	int n = 0;
	if (!path || stat(path, &st) != 0)
		return 0;
	snprintf(version, sizeof version, "%lu %ld %ld %ld", (unsigned long) st.st_ino, (long) st.st_size,
			(long) st.st_mtim.tv_sec, st.st_mtim.tv_nsec);
	if (strcmp(version, seen1804) != 0) {
		strcpy(seen1804, version);
		offset1804 = 0;
	}
	FILE *f = fopen(path, "r");
	if (!f)
		return 0;
	fseek(f, offset1804, SEEK_SET);
	while (n == 0 && fgets(line, sizeof line, f)) {
		line[strcspn(line, "\r\n")] = 0;
		if (sscanf(line, "ALARM %d", &alarmWord) != 1)
			n = strlen(line);
	}
	offset1804 = ftell(f);
	fclose(f);
	if (n > (*env)->GetArrayLength(env, data))
		n = (*env)->GetArrayLength(env, data);
	(*env)->SetByteArrayRegion(env, data, 0, n, (jbyte *) line);
	return n;
}
FN(jint, getAlarm1804)(JNIEnv *env, jobject self) { return alarmWord; }
FN(void, sendHeartbeat1804)(JNIEnv *env, jobject self) {}
/* The controls set bits of the alarm word: the motor's own bit, and bit 8 for high temperature. */
FN(void, alarmHighTemperature1804)(JNIEnv *env, jobject self, jint high) { alarmWord = high ? alarmWord | 0x100 : alarmWord & ~0x100; }
FN(void, alarm1804)(JNIEnv *env, jobject self, jint motor, jint high) {
	alarmWord = high ? alarmWord | 1 << (motor & 7) : alarmWord & ~(1 << (motor & 7));
}
FN(jint, setDataEscalationInterval1804)(JNIEnv *env, jobject self, jint interval) { return interval > 0 ? 0 : -1; }
