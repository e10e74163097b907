package com.ts.wby.view;

/**
 * Declares no methods; WaderScrollLayout uses it as the type of both scrollEndListener and
 * scrollBeginListener.
 */
public interface ScrollEndListener {
}
