/* Stands in for the secure element's (VaultIC) device API: a secure store, random bytes, a device-key cipher
 * and the pipe between the two systems, kept in this process's memory. */
#include "vaultic_api.h"

#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

struct entry {
    unsigned char *key;
    size_t key_len;
    unsigned char *val;
    size_t val_len;
    struct entry *next;
};

struct message {
    unsigned char *data;
    size_t len;
    struct message *next;
};

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_pipe_cond = PTHREAD_COND_INITIALIZER;
static struct entry *g_store;
static struct message *g_pipe_head[2];
static struct message *g_pipe_tail[2];
static unsigned char g_key[16];
static int g_key_ready;
static int g_logged_in;

static unsigned char *copy_of(const unsigned char *src, size_t len) {
    unsigned char *p = malloc(len ? len : 1);
    if (p && len) memcpy(p, src, len);
    return p;
}

int vlt_random(unsigned char *out, size_t len) {
    int fd = open("/dev/urandom", O_RDONLY);
    size_t got = 0;
    if (fd < 0) return VLT_ERR;
    while (got < len) {
        ssize_t n = read(fd, out + got, len - got);
        if (n < 0 && errno == EINTR) continue;
        if (n <= 0) { close(fd); return VLT_ERR; }
        got += (size_t) n;
    }
    close(fd);
    return VLT_OK;
}

static int ensure_key(void) {
    if (!g_key_ready) {
        if (vlt_random(g_key, sizeof g_key) != VLT_OK) return VLT_ERR;
        g_key_ready = 1;
    }
    return VLT_OK;
}

int vlt_init(void) {
    int rc;
    pthread_mutex_lock(&g_lock);
    rc = ensure_key();
    pthread_mutex_unlock(&g_lock);
    return rc;
}

int vlt_login(void) {
    pthread_mutex_lock(&g_lock);
    g_logged_in = 1;
    pthread_mutex_unlock(&g_lock);
    return VLT_OK;
}

int vlt_logout(void) {
    pthread_mutex_lock(&g_lock);
    g_logged_in = 0;
    pthread_mutex_unlock(&g_lock);
    return VLT_OK;
}

static struct entry **find(const unsigned char *key, size_t key_len) {
    struct entry **e = &g_store;
    while (*e && !((*e)->key_len == key_len && memcmp((*e)->key, key, key_len) == 0)) e = &(*e)->next;
    return e;
}

int vlt_write(const unsigned char *key, size_t key_len, const unsigned char *val, size_t val_len) {
    struct entry **slot;
    unsigned char *v = copy_of(val, val_len);
    if (!v) return VLT_ERR;
    pthread_mutex_lock(&g_lock);
    slot = find(key, key_len);
    if (*slot) {
        free((*slot)->val);
    } else {
        *slot = calloc(1, sizeof **slot);
        if (!*slot) { pthread_mutex_unlock(&g_lock); free(v); return VLT_ERR; }
        (*slot)->key = copy_of(key, key_len);
        (*slot)->key_len = key_len;
    }
    (*slot)->val = v;
    (*slot)->val_len = val_len;
    pthread_mutex_unlock(&g_lock);
    return VLT_OK;
}

unsigned char *vlt_read(const unsigned char *key, size_t key_len, size_t *out_len) {
    unsigned char *v = NULL;
    struct entry **slot;
    pthread_mutex_lock(&g_lock);
    slot = find(key, key_len);
    if (*slot) {
        v = copy_of((*slot)->val, (*slot)->val_len);
        *out_len = (*slot)->val_len;
    }
    pthread_mutex_unlock(&g_lock);
    return v;
}

int vlt_delete(const unsigned char *key, size_t key_len) {
    struct entry **slot, *gone;
    pthread_mutex_lock(&g_lock);
    slot = find(key, key_len);
    gone = *slot;
    if (gone) {
        *slot = gone->next;
        free(gone->key);
        free(gone->val);
        free(gone);
    }
    pthread_mutex_unlock(&g_lock);
    return gone ? VLT_OK : VLT_ERR;
}

int vlt_secret_key(unsigned char out[16]) {
    int rc;
    pthread_mutex_lock(&g_lock);
    rc = ensure_key();
    if (rc == VLT_OK) memcpy(out, g_key, 16);
    pthread_mutex_unlock(&g_lock);
    return rc;
}

/* XTEA, 32 rounds, on one 64-bit block held as two big-endian words. */
static void xtea_block(uint32_t v[2], const uint32_t k[4], int decrypt) {
    const uint32_t delta = 0x9E3779B9u;
    uint32_t v0 = v[0], v1 = v[1], sum;
    int i;
    if (!decrypt) {
        sum = 0;
        for (i = 0; i < 32; i++) {
            v0 += (((v1 << 4) ^ (v1 >> 5)) + v1) ^ (sum + k[sum & 3]);
            sum += delta;
            v1 += (((v0 << 4) ^ (v0 >> 5)) + v0) ^ (sum + k[(sum >> 11) & 3]);
        }
    } else {
        sum = delta * 32;
        for (i = 0; i < 32; i++) {
            v1 -= (((v0 << 4) ^ (v0 >> 5)) + v0) ^ (sum + k[(sum >> 11) & 3]);
            sum -= delta;
            v0 -= (((v1 << 4) ^ (v1 >> 5)) + v1) ^ (sum + k[sum & 3]);
        }
    }
    v[0] = v0;
    v[1] = v1;
}

static uint32_t be32(const unsigned char *p) {
    return ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3];
}

static void put_be32(unsigned char *p, uint32_t x) {
    p[0] = (unsigned char) (x >> 24); p[1] = (unsigned char) (x >> 16);
    p[2] = (unsigned char) (x >> 8); p[3] = (unsigned char) x;
}

static int load_key(uint32_t k[4]) {
    unsigned char raw[16];
    int i;
    if (vlt_secret_key(raw) != VLT_OK) return VLT_ERR;
    for (i = 0; i < 4; i++) k[i] = be32(raw + 4 * i);
    return VLT_OK;
}

/* CBC over 8-byte blocks; the chaining value starts from a fixed IV so that equal texts give equal output. */
static void cbc(unsigned char *buf, size_t len, const uint32_t k[4], int decrypt) {
    unsigned char chain[8] = {0x56, 0x61, 0x75, 0x6c, 0x74, 0x49, 0x43, 0x34};
    unsigned char saved[8];
    size_t off;
    int i;
    for (off = 0; off < len; off += 8) {
        uint32_t v[2];
        if (decrypt) memcpy(saved, buf + off, 8);
        else for (i = 0; i < 8; i++) buf[off + i] ^= chain[i];
        v[0] = be32(buf + off);
        v[1] = be32(buf + off + 4);
        xtea_block(v, k, decrypt);
        put_be32(buf + off, v[0]);
        put_be32(buf + off + 4, v[1]);
        if (decrypt) {
            for (i = 0; i < 8; i++) buf[off + i] ^= chain[i];
            memcpy(chain, saved, 8);
        } else {
            memcpy(chain, buf + off, 8);
        }
    }
}

unsigned char *vlt_encrypt(const unsigned char *in, size_t len, size_t *out_len) {
    uint32_t k[4];
    size_t pad = 16 - (len % 16);
    unsigned char *buf;
    if (load_key(k) != VLT_OK) return NULL;
    buf = malloc(len + pad);
    if (!buf) return NULL;
    if (len) memcpy(buf, in, len);
    memset(buf + len, (int) pad, pad);
    cbc(buf, len + pad, k, 0);
    *out_len = len + pad;
    return buf;
}

unsigned char *vlt_decrypt(const unsigned char *in, size_t len, size_t *out_len) {
    uint32_t k[4];
    unsigned char *buf;
    size_t pad, i;
    if (len == 0 || len % 16 != 0 || load_key(k) != VLT_OK) return NULL;
    buf = copy_of(in, len);
    if (!buf) return NULL;
    cbc(buf, len, k, 1);
    pad = buf[len - 1];
    if (pad == 0 || pad > 16) { free(buf); return NULL; }
    for (i = len - pad; i < len; i++) {
        if (buf[i] != pad) { free(buf); return NULL; }
    }
    *out_len = len - pad;
    return buf;
}

int vlt_pipe_write(int channel, const unsigned char *data, size_t len) {
    struct message *m;
    if (channel < 0 || channel > 1) return VLT_ERR;
    m = calloc(1, sizeof *m);
    if (!m) return VLT_ERR;
    m->data = copy_of(data, len);
    m->len = len;
    pthread_mutex_lock(&g_lock);
    if (g_pipe_tail[channel]) g_pipe_tail[channel]->next = m;
    else g_pipe_head[channel] = m;
    g_pipe_tail[channel] = m;
    pthread_cond_broadcast(&g_pipe_cond);
    pthread_mutex_unlock(&g_lock);
    return (int) len;
}

unsigned char *vlt_pipe_read(int channel, size_t *out_len, int timeout_ms) {
    struct timespec until;
    struct message *m;
    unsigned char *data = NULL;
    if (channel < 0 || channel > 1) return NULL;
    clock_gettime(CLOCK_REALTIME, &until);
    until.tv_sec += timeout_ms / 1000;
    until.tv_nsec += (long) (timeout_ms % 1000) * 1000000L;
    if (until.tv_nsec >= 1000000000L) { until.tv_sec++; until.tv_nsec -= 1000000000L; }
    pthread_mutex_lock(&g_lock);
    while (!g_pipe_head[channel]) {
        if (pthread_cond_timedwait(&g_pipe_cond, &g_lock, &until) == ETIMEDOUT) break;
    }
    m = g_pipe_head[channel];
    if (m) {
        g_pipe_head[channel] = m->next;
        if (!m->next) g_pipe_tail[channel] = NULL;
        data = m->data;
        *out_len = m->len;
        free(m);
    }
    pthread_mutex_unlock(&g_lock);
    return data;
}
