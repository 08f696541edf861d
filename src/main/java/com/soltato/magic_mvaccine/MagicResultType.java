/*
 * Three categories that classify each MagicResult outcome.
 */
package com.soltato.magic_mvaccine;

enum MagicResultType {
    OnSuccess,
    OnFailure,
    OnDetected
}
