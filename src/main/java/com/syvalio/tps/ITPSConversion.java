package com.syvalio.tps;

/**Interface for objects that can be converted to a MutableTPSElement.**/
public interface ITPSConversion {
    public MutableTPSElement toTPS();
}
