package com.syvalio.util;

class FibonacciCountdown implements Counter
{
    private int prev = 1;
    private int curr = 1;
    
    /**
     * Count down from the smallest Fibonacci number not below start.  E.g.,
     * new FibonacciCountdown(10) starts at 13 and ends after 5 calls to next().
     * @param start The number to count down from.
     */
    public FibonacciCountdown(int start)
    {
        while(curr < start){
            curr += prev;
            prev = curr - prev;
        }
    }
    public boolean ended(){
        return curr <= 1;
    }
    public int next(){
        advance();
        return curr;
    }
    private void advance(){
        prev = curr - prev;
        curr -= prev;
    }
}
