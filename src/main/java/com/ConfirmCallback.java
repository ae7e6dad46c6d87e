package com;

/** Runs once the user has confirmed a dialog's action. */
public interface ConfirmCallback {
    void confirm();
}
