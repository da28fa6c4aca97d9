/*
 * Unpack error type for a missing template, with no message of its own.
 */
package com.syvalio.tps;

class MissingTemplateError extends UnpackError {
    
}
