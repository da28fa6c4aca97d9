package com.syvalio.util;

//  A thread whose work goes in runprotected(); any Throwable thrown from it
//  is caught so that it does not escape run().

public abstract class ProtectedThread extends Thread {
    public ProtectedThread() {
    }
    abstract public void runprotected();
    public void run(){
        try{
            runprotected();
        }catch(Throwable t){}
    }
}
