/*
 * Package-private stepping contract: ended reports exhaustion and next yields the following value.
 */
package com.syvalio.util;

interface Counter
{
    boolean ended();
    int next();
}
