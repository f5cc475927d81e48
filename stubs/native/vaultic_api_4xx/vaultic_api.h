/* Stands in for the secure element's (VaultIC) device API: a secure store, random bytes, a device-key cipher
 * and the pipe between the two systems, kept in this process's memory. */
#ifndef VAULTIC_API_H
#define VAULTIC_API_H

#include <stddef.h>

#define VLT_OK 0
#define VLT_ERR (-1)

int vlt_init(void);
int vlt_login(void);
int vlt_logout(void);

/* Secure store: named values. vlt_read returns a malloc'ed copy (caller frees) or NULL when absent. */
int vlt_write(const unsigned char *key, size_t key_len, const unsigned char *val, size_t val_len);
unsigned char *vlt_read(const unsigned char *key, size_t key_len, size_t *out_len);
int vlt_delete(const unsigned char *key, size_t key_len);

/* Random bytes from the system's random source. */
int vlt_random(unsigned char *out, size_t len);

/* The device key (16 bytes), made from random bytes when the element is first initialised. */
int vlt_secret_key(unsigned char out[16]);

/* XTEA in CBC mode under the device key, PKCS#7 padding to 16 bytes; the same input gives the same output.
 * Both return a malloc'ed buffer (caller frees), or NULL (decryption of a damaged text). */
unsigned char *vlt_encrypt(const unsigned char *in, size_t len, size_t *out_len);
unsigned char *vlt_decrypt(const unsigned char *in, size_t len, size_t *out_len);

/* The pipe: channel 0 carries what the secure system (SED) writes to the primary one (PPD), channel 1 the
 * other way. A read waits up to timeout_ms for a message; it returns a malloc'ed copy or NULL. */
int vlt_pipe_write(int channel, const unsigned char *data, size_t len);
unsigned char *vlt_pipe_read(int channel, size_t *out_len, int timeout_ms);

#endif
