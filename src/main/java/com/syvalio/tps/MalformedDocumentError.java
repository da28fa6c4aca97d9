/*
 * Unpack error thrown when the unpacking map nests elements inconsistently.
 */
package com.syvalio.tps;

class MalformedDocumentError extends UnpackError {

}
