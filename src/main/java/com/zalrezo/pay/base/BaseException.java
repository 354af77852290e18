package com.zalrezo.pay.base;

/** A request that failed in the background. */
public class BaseException extends Exception {
}
