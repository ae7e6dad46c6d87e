/*
 * Hook that PromoteDisplayer calls when no promote is shown; the boolean it returns is never read
 * there.
 */
package com;

public abstract interface PromoteCallback
{
    public abstract boolean shouldContinue();
}
