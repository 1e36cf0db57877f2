package com.google.common.hash;

/** Base of the hashers in this package. */
abstract class AbstractHasher implements Hasher {}
